package unnamed;

/**
 * Maps each 1-based dialog type to its case number in {@link DialogTitles}.
 */
final class DialogTypeCases {
    /**
     * Sized by the number of dialog types. Entries left at 0 fall to the default branch in
     * getTitle.
     */
    static final int[] cases = new int[DialogType.values().length];

    static {
        // A missing constant is ignored, so the other mapping still loads.
        try {
            cases[DialogType.WARNING - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[DialogType.UPDATE - 1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
