/*
 * Keeps the application's settings as string properties, loaded once from configuration.ms when an
 * instance is created. Getters return the stored value or a fixed fallback: "" for most keys,
 * "4321" for the server port and "oui" for notifications. Setters change only the in-memory copy
 * until save() rewrites the file. Each instance is a separate snapshot, so seeing changes saved
 * elsewhere needs a new instance. getReceivedFilesPath can also create a year/month folder tree on
 * disk.
 */
package manager;

import communication.MessageSender;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Gère le fichier de configuration de l'application MinorityScreen
 */
public final class Configuration {
    
    /**
     * Key/value store behind every getter and setter; empty when the file could not be read.
     */
    private Properties properties;
    /**
     * File read by the constructor, rewritten by save() and copied by copyConfigurationTo().
     */
    private String filePath;

    public Configuration() {
        AppPaths appPaths = new AppPaths();
        // The directory string is concatenated with the file name, and no separator is added here.
        this.filePath = appPaths.getConfigDirectory(true) + "configuration.ms";
        
        // Load
        this.properties = new Properties();
        // A missing or unreadable file is ignored, leaving properties empty, so every getter
        // returns its fallback, as on a first start.
        try (FileInputStream fis = new FileInputStream(this.filePath)) {
            this.properties.load(fis);
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
    }

    /**
     * Like every getter here, returns the stored text as written, with no trimming or validation,
     * or the fallback when the key is absent.
     */
    public final String getClientName() {
        String clientName = "";
        if (properties.getProperty("serveur.nomClient") != null) {
            clientName = properties.getProperty("serveur.nomClient");
        }

        return clientName;
    }
    
    public final String getServerIp() {
        String serverIp = "";
        if (properties.getProperty("serveur.ip") != null) {
            serverIp = properties.getProperty("serveur.ip");
        }

        return serverIp;
    }
    
    /**
     * The port is kept and returned as text, unvalidated.
     */
    public final String getServerPort() {
        // Si nouvelle configuration
        String port = "4321";
        if (properties.getProperty("serveur.port") != null) {
            port = properties.getProperty("serveur.port");
        }

        return port;
    }
    
    public final String getDualScreen() {
        String dualScreen = "";
        if (properties.getProperty("ms.dualscreen") != null) {
            dualScreen = properties.getProperty("ms.dualscreen");
        }

        return dualScreen;
    }

    public final String getStartupActive() {
        String startupActive = "";
        if (properties.getProperty("ms.activeDemarrage") != null) {
            startupActive = properties.getProperty("ms.activeDemarrage");
        }

        return startupActive;
    }

    public final String getTopBarActive() {
        String topbarActive = "";
        if (properties.getProperty("ms.activeBarreHaute") != null) {
            topbarActive = properties.getProperty("ms.activeBarreHaute");
        }

        return topbarActive;
    }

    public final String getSilentMode() {
        String silentMode = "";
        if (properties.getProperty("ms.modeSilencieux") != null) {
            silentMode = properties.getProperty("ms.modeSilencieux");
        }

        return silentMode;
    }
    
    public final String getNotificationsEnabled(){
        // Unlike the other flags, notifications fall back to "oui", so they stay on until a value
        // is stored.
        String notificationsEnabled = "oui";
        if (properties.getProperty("ms.activationNotifications")!= null) {
            notificationsEnabled = properties.getProperty("ms.activationNotifications");
        }

        return notificationsEnabled;
    }

    public final String getLinkHistory() {
        String linkHistory = "";
        if (properties.getProperty("ms.historisationMessagesLien") != null) {
            linkHistory = properties.getProperty("ms.historisationMessagesLien");
        }

        return linkHistory;
    }

    public final String getTextHistory() {
        String textHistory = "";
        if (properties.getProperty("ms.historisationMessagesTexte") != null) {
            textHistory = properties.getProperty("ms.historisationMessagesTexte");
        }

        return textHistory;
    }
    
    /**
     * With default_path false, returns the configured or default base directory unchanged; with
     * true, dated subfolders may be appended and created.
     */
    public final String getReceivedFilesPath(boolean default_path) {
        AppPaths appPaths = new AppPaths();
        // Fallback base directory used only when no path has been configured.
        String repSauve = appPaths.getReceivedFilesDirectory(true);
        if (properties.getProperty("ms.cheminFichiersRecus") != null) {
            repSauve = properties.getProperty("ms.cheminFichiersRecus");
        } 
        
        if(default_path){
            if(getReceivedFilesTree().equals("oui")){
                java.util.Calendar cal = new java.util.GregorianCalendar();
                cal.setTime(new Date());
                
                // Calendar.MONTH counts from zero, so one is added; months below 10 get a leading
                // zero, e.g. month index 2 gives 3, giving "03", and index 10 gives "11".
                int mois = cal.get(java.util.Calendar.MONTH)+1;
                String sMois = "";
                if(mois < 10){
                    sMois = "0";
                }
                sMois += mois;
                
                // The result is base, separator, year plus "_ms", separator, month plus "_ms",
                // separator; only this branch adds the trailing separator.
                repSauve += System.getProperty("file.separator") +cal.get(java.util.Calendar.YEAR) + "_ms" ;
                repSauve += System.getProperty("file.separator") + sMois +"_ms" + System.getProperty("file.separator") ;
                //créer le dossier s'il n'existe pas
                File newDir = new File(repSauve);
                // mkdirs creates missing parent folders too; its false result on failure is
                // ignored here.
                newDir.mkdirs();
            }
        }
        
        return repSauve;  
    }
    
    
    
    public final String getReceivedFilesTree() {
        String tree = "";
        if (properties.getProperty("ms.cheminFichiersRecusArborescence") != null) {
            tree = properties.getProperty("ms.cheminFichiersRecusArborescence");
        }

        return tree;
    }
    
    /**
     * p_nom must not be null, since replace is called on it.
     */
    public final void setClientName(String p_nom) {
        // Suppression des deux-points de la chaine lors de l'enregistrement
        this.properties.setProperty("serveur.nomClient", p_nom.replace(":", ""));
    }
    
    /**
     * Setters change memory only; nothing reaches disk until save() is called.
     */
    public final void setServerIp(String p_ip) {
        this.properties.setProperty("serveur.ip", p_ip);
    }
    
    public final void setServerPort(String p_port) {
        this.properties.setProperty("serveur.port", p_port);
    }
    
    public final void setDualScreen(String p_dualscreen) {
        this.properties.setProperty("ms.dualscreen", p_dualscreen);
    }

    public final void setStartupActive(String p_startupActive) {
        this.properties.setProperty("ms.activeDemarrage", p_startupActive);
    }

    public final void setTopBarActive(String p_topbarActive) {
        this.properties.setProperty("ms.activeBarreHaute", p_topbarActive);
    }

    public final void setSilentMode(String p_silentMode) {
        this.properties.setProperty("ms.modeSilencieux", p_silentMode);
    }

    public final void setNotificationsEnabled(String p_notificationsEnabled){
        this.properties.setProperty("ms.activationNotifications", p_notificationsEnabled);
    }
    
    public final void setLinkHistory(String p_linkHistory) {
        this.properties.setProperty("ms.historisationMessagesLien", p_linkHistory);
    }
    
    public final void setTextHistory(String p_textHistory) {
        this.properties.setProperty("ms.historisationMessagesTexte", p_textHistory);
    }
    
    public final void setReceivedFilesPath(String p_receivedFilesPath) {
        this.properties.setProperty("ms.cheminFichiersRecus", p_receivedFilesPath);
    }
    
    public final void setReceivedFilesTree(String p_receivedFilesTree) {
        this.properties.setProperty("ms.cheminFichiersRecusArborescence", p_receivedFilesTree);
    }
    
    /**
     * Passes the file path rather than the in-memory properties, so values set but not yet saved
     * are not part of the copy.
     */
    public final void copyConfigurationTo(String p_dest) {
        // p_dest names a directory; the copy keeps the file name configuration.ms.
        String nomFich = p_dest+ System.getProperty("file.separator") + "configuration.ms";
        MessageSender.copyFile(this.filePath, nomFich);
    }

    /**
     * Saving rewrites the whole file from the in-memory properties. A write error is shown to the
     * user, since the settings would otherwise be lost at the next start.
     */
    public final void save() {
        try (FileOutputStream fos = new FileOutputStream(this.filePath)) {
            // Properties.store writes this header and a timestamp comment before the entries,
            // escaping keys and values as needed.
            this.properties.store(fos, "---MinorityScreen Configuration - www.editeur.example ---");
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Impossible d'enregistrer la configuration.", "MinorityScreen - Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

}
