package architectury_inject_screentextmod_common_fc9c1a2e2eb64ac6874e44558fe9a51b_c6f01b88f50d9558ea4d4cccb5ac6c698d3985debc5a4e05f455ae7ef402ad06screentextmod100devjar;

/**
 * This class is part of the Architectury Transformer and is injected into your mod.
 */
public final class PlatformMethods {

    /**
     * Returns a {@link String} called <code>neoforge</code>.
     * @return the name of the current platform.
     */
    public static java.lang.String getCurrentTarget() {
        // Fixed value: this class always reports the neoforge target, whatever environment it runs
        // in.
        return "neoforge";
    }
}
