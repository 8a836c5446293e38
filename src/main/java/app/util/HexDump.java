/*
 * Formats a byte array as a text dump: a header with the byte count and optional label, then each
 * byte as two uppercase hex digits and a space. Lines wrap to fit an 80-column display, and
 * continuation lines are tab-indented to line up under the first byte.
 */
package app.util;

/**
 * Utility class to dump a byte array as hexadecimal bytes.
 */
public class HexDump {

    public final static char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String dump(String label, byte[] theData) {
        int byteCount = theData.length;
        StringBuffer statusBuffer = new StringBuffer();
        statusBuffer.append(byteCount + "b");
        if (label != null) {
            statusBuffer.append(" (" + label + ")");
        }
        statusBuffer.append(':');
        // column of the next tab stop after the header
        int indent = (statusBuffer.toString().length() + 8) & ~7;
        statusBuffer.append('\t');
        int displayWidth = 80;
        // Each byte takes three columns. For example, the header "16b:" gives indent 8 and (80 -
        // 8) / 3 = 24 bytes per line.
        int hexColumn = (displayWidth - indent) / 3;
        for (int i = 0; i < byteCount; i++) {
            if (i != 0 && i % hexColumn == 0) {
                statusBuffer.append('\n');
                for (int tabIndex = 0; tabIndex < indent / 8; tabIndex++) {
                    statusBuffer.append('\t');
                }
            }
            int value = theData[i] & 0xFF;
            statusBuffer.append(HEX_DIGITS[value >> 4]);
            statusBuffer.append(HEX_DIGITS[value & 0xF]);
            statusBuffer.append(' ');
        }
        statusBuffer.append('\n');
        return statusBuffer.toString();
    }
}
