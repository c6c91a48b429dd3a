/*
 * An IOException whose kind field decides where getCause and getMessage read from. Kind 2 comes
 * from the FileNotFoundException constructor: it keeps the standard cause but serves a built
 * message from payload. Kind 0 comes from the RuntimeException constructor: it keeps the given
 * message but serves payload as the cause. The string constructor accepts any kind and sets no
 * payload.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

public final class DataStoreIOException extends IOException {

    public DataStoreIOException(FileNotFoundException fileNotFoundException) {
        super(fileNotFoundException);
        this.kind = 2;

        String message = fileNotFoundException.getMessage();
        StringBuilder sb = new StringBuilder();
        sb.append("Encountered a ");
        sb.append('[');
        sb.append(message);
        sb.append(']');
        sb.append(".");
        sb.append(" If you are trying to use DataStore during direct boot, ");
        sb.append("this exception likely indicates that your DataStore file is not located in"
                + " the Device Encrypted Storage and therefore is not available for write access "
                + "during direct boot mode. DataStore to be used during direct boot must be "
                + "initialized using `DataStoreFactory.createInDeviceProtectedStorage()`.");
        // For a cause message "x" the text begins "Encountered a [x]. If you are trying to use
        // DataStore during direct boot, ...". A null cause message shows as [null].
        String directBootExceptionDescription = sb.toString();
        this.payload = directBootExceptionDescription;
    }

    public final int kind;
    public Serializable payload;

    public DataStoreIOException(RuntimeException causeException, String message) {
        super(message);
        this.kind = 0;
        this.payload = causeException;
    }

    public DataStoreIOException(String stringIndex, int i) {
        super(stringIndex);
        this.kind = i;
    }

    @Override
    public Throwable getCause() {
        switch (this.kind) {
            case 0:
            case 1:
                break;
            default:
                return super.getCause();
        }
        // Kinds 0 and 1 land here. When no payload was set, as after the string constructor, the
        // cast yields null.
        return (Throwable) this.payload;
    }

    @Override
    public String getMessage() {
        switch (this.kind) {
            case 2:
                break;
            default:
                return super.getMessage();
        }
        // Only kind 2 lands here, returning the string built in the first constructor. Kind 2
        // given to the string constructor returns null, because that constructor sets no payload.
        return (String) this.payload;
    }
}
