/*
 * Exercises User.getInstance, which returns one shared object and writes its configuration file.
 * Setter changes must then reach that file after a delay and load back into a new User. The file
 * path comes from XStreamConfigFile for the user save type. The file is deleted first, so
 * getInstance starts without one and must create it.
 */
package ch.aldeno.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.file.DirUtils;
import ch.aldeno.xstream.XStreamConfigFile;
import ch.aldeno.xstream.XStreamHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The user settings singleton and its configuration file, kept below the working directory.
 */
class UserTest {

    @Test
    void changedSettingsReachTheirFileAndComeBack() throws Exception {
        // Set before basedir is called, because the computed path depends on it.
        DirUtils.STORE_APP_LOCAL = true;
        File file = XStreamConfigFile.file(User.class, XStreamConfigFile.basedir(XStreamConfigFile.SaveType.Usr), null);
        file.delete();

        User user = User.getInstance();
        assertSame(user, User.getInstance());
        assertEquals("Acme Ltd", user.getCompany());
        assertTrue(file.isFile());
        // With no email set, emailOrUser falls back to the system user name; once setEmail has run
        // it returns the email.
        assertEquals(System.getProperty("user.name"), user.emailOrUser());

        user.setCompany("Beta AG");
        user.setEmail("a@b.example");
        assertEquals("a@b.example", user.emailOrUser());
        // the save runs half a second after the last change
        for (long end = System.currentTimeMillis() + 30_000; !Files.readString(file.toPath()).contains("Beta AG")
                && System.currentTimeMillis() < end; ) {
            // Polls every 20 ms; the loop ends when the file holds the new company or after 30 s,
            // and the assertion below fails in the second case.
            Thread.sleep(20);
        }
        assertTrue(Files.readString(file.toPath()).contains("Beta AG"));

        // what a fresh run's getInstance does
        User next = new User();
        XStreamHelper.xLoadDirect(file, next);
        assertEquals("Beta AG", next.getCompany());
        assertEquals("a@b.example", next.getEmail());
    }

    @Test
    void userListCountsItsUsers() {
        UserList list = new UserList();
        // emptyProperty and sizeProperty follow the list returned by getUsers: true before the
        // add, 1 after.
        assertTrue(list.usersProperty().emptyProperty().get());
        list.getUsers().add(new User("Acme Ltd", "Ann", "Lee"));
        assertEquals(1, list.usersProperty().sizeProperty().get());
    }
}
