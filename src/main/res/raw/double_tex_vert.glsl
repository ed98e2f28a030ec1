attribute vec4 a_position;
attribute vec2 a_texCoord;
attribute vec2 a_texCoord2;
uniform mat4 u_mvpMatrix;
varying vec2 v_texCoord;
varying vec2 v_texCoord2;
void main() {
    gl_Position = u_mvpMatrix * a_position;
    v_texCoord = a_texCoord;
    v_texCoord2 = a_texCoord2;
}
