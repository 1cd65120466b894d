/*
 * Holds one user's profile settings (company, first and second name, e-mail, splash flag, ODF path
 * and document directory) as a bean whose plain fields are each wrapped by an inner property
 * object. Every public getter and setter goes through its property: getWrapped reads the backing
 * field, and setWrapped writes it and passes the old and new value to fire under the matching
 * PROP_ name. getInstance builds one shared instance and fills it through XStreamConfigFile.xload,
 * which also registers a listener that saves the file 500 ms after the latest change. It then
 * replaces directories that no longer exist.
 */
package ch.aldeno.data;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.file.DirUtils;
import ch.aldeno.fx.property.BooleanPropertyImplTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.util.OdfPathUtils;
import ch.aldeno.util.Tool;
import ch.aldeno.validation.Severity;
import ch.aldeno.validation.impl.NotEmpty;
import ch.aldeno.validation.impl.NotInsideLength;
import ch.aldeno.validation.impl.NotNull;
import ch.aldeno.validation.impl.ValidDirectory;
import ch.aldeno.validation.impl.ValidFile;
import ch.aldeno.xstream.XStreamConfigFile;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

public class User implements IPropertySupport {

	public static final String PROP_COMPANY = "company";
	/**
	 * Evaluated once when the class is initialised, so Fx.initializePlatform runs before any User
	 * or property object exists; the value itself is not read in this class.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	/**
	 * Stays null until createPropertyChangeSupport is called. Being transient, it is skipped by
	 * default Java and XStream serialisation. Being volatile, a newly created instance is visible
	 * to other threads.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	public static final String PROP_FIRST_NAME = "firstName";

	public static final String PROP_SECOND_NAME = "secondName";

	public static final String PROP_EMAIL = "email";

	public static final String PROP_SHOW_SPLASH = "showSplash";

	public static final String PROP_ODF_PATH = "odfPath";

	public static final String PROP_DOCUMENT_DIR = "documentDir";

	/**
	 * The property objects are transient inner instances tied to this User. Only the plain fields
	 * further down carry the data, and each property reads and writes its field directly.
	 */
	private final transient ObjectPropertyImpl<File> documentDirProperty = new DocumentDirPropertyImpl();

	private final transient ObjectPropertyImpl<File> odfPathProperty = new OdfPathPropertyImpl();

	private final transient BooleanPropertyImplTyp showSplashProperty = new ShowSplashPropertyImpl();

	private final transient StringPropertyImpl emailProperty = new EmailPropertyImpl();

	private final transient StringPropertyImpl secondNameProperty = new SecondNamePropertyImpl();

	private final transient StringPropertyImpl firstNameProperty = new FirstNamePropertyImpl();

	private final transient StringPropertyImpl companyProperty = new CompanyPropertyImpl();

	/**
	 * Property over the company field. getWrapped and setWrapped give the base class access to the
	 * field, and getBean reports the enclosing User as the owner.
	 */
	private class CompanyPropertyImpl extends StringPropertyImpl {

		@Override
		public String getName() {
			return PROP_COMPANY;
		}

		@Override
		public String getWrapped() {
			return company;
		}

		@Override
		public void setWrapped(String value) {
			// The previous value is captured before the assignment so fire receives both; changing
			// "A" to "B" passes old "A" and new "B".
			final String old = company;
			company = value;
			fire(PROP_COMPANY, old, company);
		}

		@Override
		public Object getBean() {
			return User.this;
		}
	}

	/**
	 * Shared instance created lazily by getInstance; null until the first call.
	 */
	private static User user;

	@NotEmpty
	@NotInsideLength(from = 1, to = 3, message = "{ERROR_COMPANY}", severity = Severity.Warning)
	private String company = "Acme Ltd";

	@NotNull
	@NotEmpty(message = "{ERROR_FIRST_NAME}", severity = Severity.Warning)
	private String firstName = "";

	@NotNull
	@NotEmpty(message = "{ERROR_SECOND_NAME}", severity = Severity.Warning)
	private String secondName = "";

	@NotEmpty
	private String email = "";

	private boolean showSplash = true;

	/**
	 * Computed for every new instance before any constructor body runs, including the
	 * three-argument constructor. It is computed again by fixDirs when the file is missing and by
	 * resetDirectories.
	 */
	@NotNull
	@ValidFile(severity = Severity.Warning)
	private File odfPath = OdfPathUtils.findOdfPath();

	@NotNull
	@ValidDirectory(severity = Severity.Warning)
	private File documentDir = DirUtils.getDocumentDir();

	/**
	 * Assigns the fields directly instead of using the setters, so no property change is fired.
	 * email, showSplash and both paths keep their initialiser values.
	 */
	public User(final String company, final String firstName, final String secondName) {
		this.company = company;
		this.firstName = firstName;
		this.secondName = secondName;
	}



	/**
	 * True as soon as any one of e-mail, company, first name or second name is blank per
	 * Tool.isBlank; showSplash and both paths play no part. A user with all names set but an empty
	 * e-mail still counts as empty.
	 */
	public boolean isEmpty() {
		if (Tool.isBlank(email))
			return true;
		if (Tool.isBlank(company))
			return true;
		if (Tool.isBlank(firstName))
			return true;
		if (Tool.isBlank(secondName))
			return true;
		return false;
	}

	@SneakyThrows
	public static User getInstance() {
		// Created, loaded and repaired on the first call only; later calls return the same object
		// without reloading.
		if (user == null) {
			user = new User();
			// Reads the config file named after this class in the user data directory into this
			// object, or writes the defaults if the file does not exist yet. It also registers the
			// delayed auto-save listener.
			XStreamConfigFile.xload(user, XStreamConfigFile.SaveType.Usr);
			// Runs after loading, so that paths read from the file which no longer exist on disk
			// are replaced with freshly found ones.
			fixDirs(user);
		}
		return user;
	}

	@Override
	public String toString() {
		// The e-mail is left out of this text.
		return "User(company=" + getCompany() + ", firstName=" + getFirstName() + ", secondName=" + getSecondName()
		        + ", showSplash=" + isShowSplash() + ", odfPath=" + getOdfPath() + ", documentDir=" + getDocumentDir()
		        + ")";
	}

	/**
	 * Joins with a single space, so two empty names give " ".
	 */
	public String getUserName() {
		return getFirstName() + " " + getSecondName();
	}

	/**
	 * Unlike fixDirs, goes through the setters, so each replacement is passed to fire.
	 */
	public void resetDirectories() {
		setOdfPath(OdfPathUtils.findOdfPath());
		setDocumentDir(DirUtils.getDocumentDir());
	}

	public String emailOrUser() {
		final String email = getEmail();
		// Example: an empty or blank e-mail falls back to the JVM's user.name system property.
		return (Tool.isNotBlank(email)) ? email : System.getProperty("user.name");
	}

	/**
	 * Writes the fields directly, bypassing the properties, so no change is fired. The repaired
	 * paths reach the config file only with a later save. Both fields must be non-null here.
	 */
	public static void fixDirs(final User user) {
		if (!user.odfPath.exists()) {
			user.odfPath = OdfPathUtils.findOdfPath();
		}
		if (!user.documentDir.exists()) {
			user.documentDir = DirUtils.getDocumentDir();
		}
	}

	/**
	 * Prints the loaded values, then polls standard input every 100 ms and exits once any input is
	 * available.
	 */
	public static void main(final String... args) throws IOException {
		final User u = User.getInstance();
		System.out.println("> " + u.getCompany());
		System.out.println("> " + u.getFirstName());
		System.out.println("> " + u.getSecondName());
		System.out.println("> " + u.getEmail());
		System.out.println("> " + u.getOdfPath());
		System.out.println("> " + u.getDocumentDir());
		System.out.println("! " + u.emailOrUser());
		System.out.println("! " + System.getProperty("user.name"));
		while (System.in.available() == 0) {
			Tool.sleep(100);
		}
		System.exit(0);
	}

	
	public String getCompany() {
	   return companyProperty.get();
	}

	
	public void setCompany(final String value) {
	   companyProperty.set(value);
	}

	
	public StringPropertyImpl companyProperty() {
	   return companyProperty;
	}

	@Override
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	public void createPropertyChangeSupport() {
		// Replaces any earlier support object, so listeners registered on that one are no longer
		// reachable through getPropertyChangeSupport.
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	
	public String getFirstName() {
	   return firstNameProperty.get();
	}

	
	public void setFirstName(final String value) {
	   firstNameProperty.set(value);
	}

	
	public StringPropertyImpl firstNameProperty() {
	   return firstNameProperty;
	}

	
	public String getSecondName() {
	   return secondNameProperty.get();
	}

	
	public void setSecondName(final String value) {
	   secondNameProperty.set(value);
	}

	
	public StringPropertyImpl secondNameProperty() {
	   return secondNameProperty;
	}

	
	public String getEmail() {
	   return emailProperty.get();
	}

	
	public void setEmail(final String value) {
	   emailProperty.set(value);
	}

	
	public StringPropertyImpl emailProperty() {
	   return emailProperty;
	}

	
	public boolean isShowSplash() {
	   return showSplashProperty.get();
	}

	
	public void setShowSplash(final boolean value) {
	   showSplashProperty.set(value);
	}

	
	public BooleanPropertyImplTyp showSplashProperty() {
	   return showSplashProperty;
	}

	
	public File getOdfPath() {
	   return odfPathProperty.get();
	}

	
	public void setOdfPath(final File value) {
	   odfPathProperty.set(value);
	}

	
	public ObjectPropertyImpl<File> odfPathProperty() {
	   return odfPathProperty;
	}

	
	public File getDocumentDir() {
	   return documentDirProperty.get();
	}

	
	public void setDocumentDir(final File value) {
	   documentDirProperty.set(value);
	}

	
	public ObjectPropertyImpl<File> documentDirProperty() {
	   return documentDirProperty;
	}

	

	@SuppressWarnings("javadoc")
	private class FirstNamePropertyImpl extends StringPropertyImpl {

		@Override
		public String getName() {
			return PROP_FIRST_NAME;
		}

		@Override
		public String getWrapped() {
			return firstName;
		}

		@Override
		public void setWrapped(final String value) {
			final String old = firstName;
			firstName = value;
			fire(PROP_FIRST_NAME, old, firstName);
		}

		@Override
		public Object getBean() {
			return User.this;
		}
	}

	@SuppressWarnings("javadoc")
	private class SecondNamePropertyImpl extends StringPropertyImpl {

		@Override
		public String getName() {
			return PROP_SECOND_NAME;
		}

		@Override
		public String getWrapped() {
			return secondName;
		}

		@Override
		public void setWrapped(final String value) {
			final String old = secondName;
			secondName = value;
			fire(PROP_SECOND_NAME, old, secondName);
		}

		@Override
		public Object getBean() {
			return User.this;
		}
	}

	@SuppressWarnings("javadoc")
	private class EmailPropertyImpl extends StringPropertyImpl {

		@Override
		public String getName() {
			return PROP_EMAIL;
		}

		@Override
		public String getWrapped() {
			return email;
		}

		@Override
		public void setWrapped(final String value) {
			final String old = email;
			email = value;
			fire(PROP_EMAIL, old, email);
		}

		@Override
		public Object getBean() {
			return User.this;
		}
	}

	/**
	 * Boolean variant of the same pattern; fire receives the primitive old and new values of
	 * showSplash.
	 */
	@SuppressWarnings("javadoc")
	private class ShowSplashPropertyImpl extends BooleanPropertyImplTyp {

		@Override
		public String getName() {
			return PROP_SHOW_SPLASH;
		}

		@Override
		public boolean getWrapped() {
			return showSplash;
		}

		@Override
		public void setWrapped(final boolean value) {
			final boolean old = showSplash;
			showSplash = value;
			fire(PROP_SHOW_SPLASH, old, showSplash);
		}

		@Override
		public Object getBean() {
			return User.this;
		}
	}

	@SuppressWarnings("javadoc")
	private class OdfPathPropertyImpl extends ObjectPropertyImpl<File> {

		@Override
		public String getName() {
			return PROP_ODF_PATH;
		}

		@Override
		public File getWrapped() {
			return odfPath;
		}

		@Override
		public void setWrapped(final File value) {
			final File old = odfPath;
			odfPath = value;
			fire(PROP_ODF_PATH, old, odfPath);
		}

		@Override
		public Object getBean() {
			return User.this;
		}
	}

	@SuppressWarnings("javadoc")
	private class DocumentDirPropertyImpl extends ObjectPropertyImpl<File> {

		@Override
		public String getName() {
			return PROP_DOCUMENT_DIR;
		}

		@Override
		public File getWrapped() {
			return documentDir;
		}

		@Override
		public void setWrapped(final File value) {
			final File old = documentDir;
			documentDir = value;
			fire(PROP_DOCUMENT_DIR, old, documentDir);
		}

		@Override
		public Object getBean() {
			return User.this;
		}
	}

	/**
	 * No-argument constructor used by getInstance; fields keep their initialiser values until
	 * loading overwrites them.
	 */
	public User() {
	}

	
}
