package unnamed;

/**
 * The crash-reporting kit started at launch. This build reports nothing, so the kit holds no
 * settings.
 */
public final class SdkKit {
}
