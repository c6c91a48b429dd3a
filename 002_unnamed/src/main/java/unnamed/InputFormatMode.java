/*
 * Three constants with no fields or behaviour of their own.
 */
package unnamed;

public enum InputFormatMode
{
    WHITESPACE_SEPARATED,

    ARRAY_WRAPPED,

    AUTO_DETECT;

    private InputFormatMode(){}
}
