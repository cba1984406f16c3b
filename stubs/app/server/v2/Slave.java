/*
 * Stand-in for the maker's purchase state, which no registry serves. Nothing is ever bought here.
 */
package app.server.v2;

import android.content.Context;

public class Slave {

    public static boolean hasPurchased(Context context) {
        return false;
    }
}
