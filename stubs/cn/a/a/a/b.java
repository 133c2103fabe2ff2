// Stand-in for the date picker library's picker base (name as the app calls it): holds the pick listener type.
package cn.a.a.a;

public abstract class b {

    /** Told the picked year, month (1-12) and day as text; the last two parts are unused here. */
    public interface e {
        void a(String year, String month, String day, String fourthPart, String fifthPart);
    }
}
