/* Stand-in for the unserved SQLiteStudio remote debug service (stubs/): starts nothing. */
package pl.com.salsoft.sqlitestudioremote;

import android.content.Context;

public class SQLiteStudioService {

    private static final SQLiteStudioService INSTANCE = new SQLiteStudioService();

    public static SQLiteStudioService instance() {
        return INSTANCE;
    }

    /**
     * Returns at once, unlike the library's start, which runs a server the SQLiteStudio desktop
     * app connects to in order to browse the app's databases.
     */
    public void start(Context context) {
    }
}
