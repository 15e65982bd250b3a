/*
 * Stand-in for androidx.room:room-rxjava3's exception (not served by the registry): what a DAO's
 * Single fails with when its query finds no row.
 */
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
