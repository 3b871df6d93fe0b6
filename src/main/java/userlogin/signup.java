package userlogin;

/**
 * Sign-up screen. The sizes window only uses its name for its logger.
 */
public class signup {
}
