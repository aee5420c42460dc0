// Stand-in for the app's server (not the product's code): one uploaded file of a multipart request.
package standin;

public class Upload {
    public final String filename;
    public final byte[] bytes;

    public Upload(String filename, byte[] bytes) {
        this.filename = filename;
        this.bytes = bytes;
    }
}
