/*
 * Resolves the folders the application reads and writes, creating the configuration and
 * received-files folders when an instance is built, and offers helpers that hand a path or web
 * address to the desktop and that empty the received-files folder. The constructor picks a base by
 * platform: a backslash separator selects a MinorityScreen folder under the APPDATA environment
 * variable, and any other separator selects the process working directory. Both folder paths are
 * fixed at construction and stored without a trailing separator; the getters append one on
 * request.
 */
package manager;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

public final class AppPaths {
    private final String configDirectory;
    private final String receivedFilesDirectory;
    
    public AppPaths() {
        // A backslash file separator is taken as the Windows case; elsewhere the folder sits in
        // the working directory, which already ends with a separator, so plain concatenation gives
        // for example /home/app/Configuration.
        if(System.getProperty("file.separator").equals("\\")) {
            configDirectory = System.getenv("APPDATA") + System.getProperty("file.separator") + "MinorityScreen" + System.getProperty("file.separator") + "Configuration";
            File globalDirectory = new File(configDirectory);
            if(!globalDirectory.exists()) {
                globalDirectory.mkdirs();
            }
        }
        else {
            configDirectory = getWorkingDirectory() + "Configuration";
            File globalDirectory = new File(configDirectory);
            if(!globalDirectory.exists()) {
                globalDirectory.mkdirs();
            }
        }
        
        // Same platform choice, repeated for the received-files folder named FichiersRecus.
        if(System.getProperty("file.separator").equals("\\")) {
            receivedFilesDirectory = System.getenv("APPDATA") + System.getProperty("file.separator") + "MinorityScreen" + System.getProperty("file.separator") + "FichiersRecus";
            File globalDirectory = new File(receivedFilesDirectory);
            if(!globalDirectory.exists()) {
                globalDirectory.mkdirs();
            }
        }
        else {
            receivedFilesDirectory = getWorkingDirectory() + "FichiersRecus";
            File globalDirectory = new File(receivedFilesDirectory);
            if(!globalDirectory.exists()) {
                globalDirectory.mkdirs();
            }
        }
    }
    
    /**
     * Reads user.dir on each call, so the result follows the directory the JVM was started in and
     * always ends with the platform separator.
     */
    public static String getWorkingDirectory() {
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }
    
    /**
     * Passing true appends the separator so a file name can be concatenated directly; false
     * returns the stored path unchanged.
     */
    public final String getConfigDirectory(final Boolean endSlash) {
        String chemin = "";
        if(endSlash) {
            chemin = this.configDirectory + System.getProperty("file.separator");
        }
        else {
            chemin = this.configDirectory;
        }
        
        return chemin;
    }
    
    public final String getReceivedFilesDirectory(final Boolean endSlash) {
        String chemin = "";
        if(endSlash) {
            chemin = this.receivedFilesDirectory + System.getProperty("file.separator");
        }
        else {
            chemin = this.receivedFilesDirectory;
        }
        
        return chemin;
    }
    
    /**
     * Unlike the two instance folders, the images folder always sits under the working directory,
     * is not created here, and already ends with a separator.
     */
    public static String getImagesDirectory() {
        return getWorkingDirectory() + "Images" + System.getProperty("file.separator");
    }
    
    /**
     * Action 2 treats chemin as a URI for the default browser and action 3 as a file path to open
     * with its associated program; any other value, or an action the desktop does not support,
     * does nothing, and exceptions from these calls reach the caller.
     */
    public static void openWithDesktop(final String chemin, final int action) throws IOException, URISyntaxException {
        if(Desktop.isDesktopSupported()) {
            final Desktop desktop = Desktop.getDesktop();
            
            switch(action) {
                case 2: //url
                    if(desktop.isSupported(Desktop.Action.BROWSE)) 
                    {
                       URI siteWeb = new URI(chemin);
                       desktop.browse(siteWeb);
                    }
                break;
                case 3: //nom du fichier
                    if(desktop.isSupported(Desktop.Action.OPEN)) 
                    {
                       File file = new File(chemin);
                       desktop.open(file);
                    }
                break;
                default:
                break;
            }
        }
        else {
            JOptionPane.showMessageDialog(null, "Système non supporté.", "MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    public final Boolean clearReceivedFiles() {
        Boolean succee = true;
        File globalDirectory = new File(receivedFilesDirectory);
        // A missing folder is left alone; otherwise its contents are deleted while the folder
        // itself remains.
        if(globalDirectory.exists()) {
            deleteRecursively(globalDirectory);
        }
        
        return succee;
    }
    
    /**
     * Deletes every direct child of rootDir, first descending into subdirectories whose absolute
     * path ends with _ms; other subdirectories are not descended into, so File.delete removes them
     * only when they are already empty.
     */
    private void deleteRecursively(File rootDir) {
      File[] children = rootDir.listFiles();
      for (File child : children) {
         if (child.isDirectory() && child.getAbsolutePath().endsWith("_ms")) {
            deleteRecursively(child);
         }

         child.delete();
      }
   }
}
