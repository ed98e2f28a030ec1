/*
 * Holds one album row, built from a media-store bucket query. GalleryAlbumAdapter loads coverPath
 * and shows name.
 */
package unnamed;

/**
 * One image bucket of the media store: its id, the path of one of its images (the cover) and its
 * name.
 */
public final class GalleryAlbum {

    /**
     * The bucket id, used to query the bucket's images.
     */
    public int albumId;
    /**
     * File path of the cover image, passed to ImageLoader.loadPath by the album adapter.
     */
    public String coverPath;
    public String name;

    public GalleryAlbum(int imageId, String path, int bucketId, String bucketName, int count) {
        this.albumId = bucketId;
        this.coverPath = path;
        this.name = bucketName;
    }

}
