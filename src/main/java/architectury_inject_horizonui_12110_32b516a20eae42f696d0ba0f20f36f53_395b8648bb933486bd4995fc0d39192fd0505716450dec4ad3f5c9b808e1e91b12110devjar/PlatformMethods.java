/*
 * Returns the fixed target name "fabric" from a single static method that keeps no state.
 */
package architectury_inject_horizonui_12110_32b516a20eae42f696d0ba0f20f36f53_395b8648bb933486bd4995fc0d39192fd0505716450dec4ad3f5c9b808e1e91b12110devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
