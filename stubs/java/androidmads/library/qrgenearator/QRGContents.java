// Stand-in for the QRGenerator library's QRGContents (not served by any registry here): the kinds of content.
package androidmads.library.qrgenearator;

public class QRGContents {
    /**
     * Only TEXT here; the library also defines EMAIL, PHONE and more.
     */
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
