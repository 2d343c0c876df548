/*
 * Declares reading all stored users and inserting a batch of them.
 */
package code.data.database.user;

import java.util.List;

public interface UserDao {

    List<User> getAll();

    void insertAll(List<User> users);
}
