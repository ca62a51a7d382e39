package app.scan.model;

/**
 * A blacklist hit: blackListed when the package itself is listed, with the list's comment.
 */
public class BlackAppInfo {
    public boolean blackListed;
    public String comment;
}
