package application;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import communication.MessageSender;

import manager.AppPaths;

/**
 * Fenêtre modale qui importe la configuration du logiciel, la base des clients, ou les deux, depuis
 * un répertoire écrit par Configuration_Exporter.
 */
public class Configuration_Importer extends Configuration_Exporter {

	private static final long serialVersionUID = 1L;

	public Configuration_Importer() {
		super("Importer");
	}

	/**
	 * Copie les fichiers cochés du répertoire choisi dans le répertoire de configuration. Si l'un
	 * d'eux manque, rien n'est copié et la fenêtre reste ouverte.
	 */
	@Override
	protected boolean traiterRepertoire(String sNom, boolean bLogiciel, boolean bClients) {
		ArrayList<String> fichiers = new ArrayList<>();
		if(bLogiciel){
			fichiers.add("configuration.ms");
		}
		if(bClients){
			fichiers.add("configurationClients.db");
		}

		String sSource = sNom + System.getProperty("file.separator");
		for(String sFichier : fichiers){
			if(!new File(sSource + sFichier).isFile()){
				JOptionPane.showMessageDialog(null, "Le fichier " + sFichier + " est absent du répertoire choisi.", "MinorityScreen - Erreur",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		String sConfiguration = new AppPaths().getConfigDirectory(true);
		for(String sFichier : fichiers){
			MessageSender.copyFile(sSource + sFichier, sConfiguration + sFichier);
		}
		return true;
	}
}
