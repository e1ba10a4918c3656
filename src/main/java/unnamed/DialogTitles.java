/*
 * Maps a dialog type to a fixed title through DialogTypeCases. Type 0, or a type whose case is
 * neither 1 nor 2, yields null.
 */
package unnamed;

/**
 * Provides hardcoded titles for dialogs.
 */
public final class DialogTitles {

    public static String getTitle(int type) {
        if (type != 0) {
            switch (DialogTypeCases.cases[type - 1]) {
                case 1:
                    return "Warning";
                case 2:
                    return "更新对话框";
                default:
                    break;
            }
        }
        return null;
    }
}
