package unnamed;

/**
 * String concatenations that R8 outlined from the compiled files.
 */
public final class TextConcat {
    private TextConcat() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
