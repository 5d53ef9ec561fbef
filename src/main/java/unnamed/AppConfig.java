/*
 * Being a non-final static, the folder name can be changed at run time, and every later read sees
 * the new folder.
 */
package unnamed;

/** The folder under Pictures where both screens save their photos. */
public class AppConfig {
	public static String folderName = "NightPhotoEditor";
}
