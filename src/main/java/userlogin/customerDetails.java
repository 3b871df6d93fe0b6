package userlogin;

/**
 * Customer details screen. The sizes window only keeps a reference of this type, and every
 * caller passes null.
 */
public class customerDetails {
}
