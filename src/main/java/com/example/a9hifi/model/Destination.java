/*
 * Describes one page to navigate to: pageUrl, className, id, and login, starter and fragment
 * flags.
 */
package com.example.a9hifi.model;

public class Destination {
    public String pageUrl;
    public boolean needLogin;
          //start
    public boolean asStarter;
    public boolean isFragment;

    public String className;
    public int id;
}
