/*
 * Maps each icon constant to a PNG file name and turns it into either a resource URL string or an
 * ImageView. The file is looked up relative to the icons package of DeveloperKit, and every icon
 * method hands the constant to DeveloperKit.icon, with or without a pixel size. Some constants
 * share one image: Error uses Cancel.png, Download uses Down.png and Selection uses Checkmark.png.
 */
package ch.aldeno.fx;

import icons.DeveloperKit;

import javafx.scene.image.ImageView;

public enum FxIcon
{
	Add("Add.png"),
	AddMulti("AddMulti.png"),
	Remove("Remove.png"),
	
	Excel("Excel.png"),
	Excel24("Excel24.png"),
	
	MoveDown("MoveDown.png"),
	MoveUp("MoveUp.png"),
	
	Export("Export.png"),
	Import("Import.png"),
	
	Mail("Mail.png"),

	Checkmark("Checkmark.png"),

	Down("Down.png"),
	Down24("Down24.png"),
	
	Up("Up.png"),
	Up24("Up24.png"),
	

	Save("Save.png"),
	Save24("Save24.png"),
	Save24Red("Save24Red.png"),
	Save24Green("Save24Green.png"),
	
	Protection("Protection.png"),
	Protection24("Protection24.png"),
	
	Pause("Pause.png"),
	Pause24("Pause24.png"),
	Play("Play.png"),
	Play24("Play24.png"),
	Play16("Play16.png"),
	
	Play24g("Play24g.png"),
	Play16g("Play16g.png"),
	
	Information("Information.png"),
	Information24("Information24.png"),

	Burn("Burn.png"),
	Burn24("Burn24.png"),

	Search("Search.png"),
	
	/**
	 * Error and Error24 point at the Cancel images, not at files named Error.
	 */
	Error("Cancel.png"),
	Error24("Cancel24.png"),
	Warning("Warning.png"),
	Warning24("Warning24.png"),

	BallBlue("Ball Blue.png"),
	BallGreen("Ball Green.png"),
	BallRed("Ball Red.png"),
	BallYellow("Ball Yellow.png"),
	
	Edit("Edit.png"),
	
	Print("Print.png"),

	Desktop("Desktop.png"),
	Star("Star.png"),
	
	LightBulbOn("Light Bulb On.png"),
	LightBulbOn16("Light Bulb On16.png"),
	LightBulbOn24("Light Bulb On24.png"),

	Home("Home.png"),
	
	/**
	 * Download reuses Down.png, so it looks the same as Down.
	 */
	Download("Down.png"),
	Refresh("Refresh.png"),

	/**
	 * Selection reuses Checkmark.png, so it looks the same as Checkmark.
	 */
	Selection("Checkmark.png"),
	Tool("Tool.png"),
	User("User.png"),
	User24("User24.png"),
	Users("Users.png"),
	Users24("Users24.png"),
	
	TrashEmpty("Trash Empty.png"),
	TrashFull("Trash Full.png"),
	;
	
	/**
	 * Resource name relative to DeveloperKit's package; some names contain spaces, such as "Ball
	 * Blue.png".
	 */
	private final String filename;
	
	private FxIcon(String filename)
	{
		this.filename = filename;
	}
	
	/**
	 * Class.getResource resolves the relative name against the icons package, so the file must sit
	 * beside DeveloperKit there.
	 */
	public String resource()
	{
		return DeveloperKit.class.getResource(filename).toString();
	}
	
	/**
	 * Passes no size, leaving the size to DeveloperKit.icon(FxIcon).
	 */
	public ImageView icon()
	{
		return DeveloperKit.icon(this);
	}
	
	/**
	 * The pixel value is handed straight to DeveloperKit.icon; icon16, icon24 and icon32 are this
	 * call with fixed sizes.
	 */
	public ImageView icon(int pixel)
	{
		return DeveloperKit.icon(this, pixel);
	}
	
	public ImageView icon16()
	{
		return DeveloperKit.icon(this, 16);
	}
	
	public ImageView icon24()
	{
		return DeveloperKit.icon(this, 24);
	}
	
	public ImageView icon32()
	{
		return DeveloperKit.icon(this, 32);
	}
}
