// Stand-in for the app's server (not the product's code): one endpoint action; a String reply is sent
// as it is, any other object as JSON (Gson).
package standin;

public interface Route {
    Object handle(Request req, Store store) throws Exception;
}
