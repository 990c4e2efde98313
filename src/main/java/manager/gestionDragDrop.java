package manager;

import application.Clients_Selection;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import communication.MessageSender;
import serialisation.Ordinateur;

/**
 * Sends dropped files, .URL shortcuts, links or text to the given computer. With no computer it
 * opens Clients_Selection so the recipients can be chosen.
 */
public class gestionDragDrop extends TransferHandler {
	private static final long serialVersionUID = 1L;
	private final Ordinateur _oOrdinateur;

	/**
	 * Initialise le gestionnaire de drag&drop
	 * 
	 * @param pOrdinateur l'ordinateur cible du drop (null pour choisir les destinataires)
	 */
	public gestionDragDrop(Ordinateur pOrdinateur) {
		_oOrdinateur = pOrdinateur;
	}

	/**
	 * Accepte la donnée si c'est un fichier ou un texte
	 */
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		Boolean toReturn = false;

		// The drop is accepted as soon as any offered flavor is a file list or a string.
		for (DataFlavor DF : transferFlavors) {
			if (DF.equals(DataFlavor.javaFileListFlavor)) {
				toReturn = true;
			} else if (DF.equals(DataFlavor.stringFlavor)) {
				toReturn = true;
			}
		}

		return toReturn;
	}

	/**
	 * Importe et envoi les données
	 */
	@Override
	public boolean importData(JComponent comp, Transferable t) {

		// Flavors are tried in the order the Transferable gives. The first file-list or string
		// flavor handled ends the method. A read error moves on to the next flavor.
		for (DataFlavor DF : t.getTransferDataFlavors()) {
			String urlText = "";
			MessageSender MS_Envoi;

			try {

				if (DF.equals(DataFlavor.javaFileListFlavor)) {

					for (File F : (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor)) {
						Boolean isURL = false;

						// Vérifier si la taille du fichier n'est pas supérieure à la mémoire disponible
						Runtime RT = Runtime.getRuntime();

						long memoireMax = RT.maxMemory();
						long memoireUtilisee = RT.totalMemory() - RT.freeMemory();
						// The file size plus used heap is compared with the maximum heap. With max
						// 256 MiB, used 100 MiB and a 200 MiB file, the file is refused and "156
						// mo" is shown. Each file in the list is checked separately.
						if (F.length() + memoireUtilisee > memoireMax) {
							JOptionPane.showMessageDialog(null,
									"La taille du fichier est supérieure à la taille maximum autorisée. ( "
											+ (memoireMax - memoireUtilisee) / 1024 / 1024 + " mo )",
									"MinorityScreen - Erreur fichier volumineux", JOptionPane.WARNING_MESSAGE);
						} else {
							/*
							 * Si c'est un fichier url, on l'ouvre pour récupérer le lien, et on
							 * traitera l'URL au lieu de l'envoi de fichier.
							 */
							if (F.getAbsolutePath().toUpperCase().endsWith(".URL")) {
								// The extension is tested in any case, so ".url" and ".URL" are both
								// read as shortcuts. The reader is closed even when a read fails.
								try (BufferedReader Reader = new BufferedReader(new FileReader(F))) {

									// The first line must be exactly "[InternetShortcut]". The next
									// line loses its first four characters, the length of "URL=",
									// before the link is extracted. A missing or shorter line gives no
									// link, and the file is sent as it is.
									if ("[InternetShortcut]".equals(Reader.readLine())) {
										String url = Reader.readLine();
										url = MessageSender.extractUrl(url == null || url.length() < 4 ? "" : url.substring(4, url.length()));

										if (!url.equals("")) {
											urlText = url;
											isURL = true;
										}
									}
								}
							}

							if (_oOrdinateur != null) {
								Boolean envoyer = true;

								ArrayList<Ordinateur> ordinateurs = new ArrayList<>();
								MS_Envoi = new MessageSender(_oOrdinateur, ordinateurs);

								// A confirmation value above 0 asks the user first. 0 or below
								// sends without asking.
								if (!(_oOrdinateur.getConfirmation() <= 0)) {
									int choix = JOptionPane.showConfirmDialog(null,
											"Confirmez-vous l'envoi des données à " + _oOrdinateur.getIP() + " ("
													+ _oOrdinateur.getNom() + ") ?",
											"Confirmation", JOptionPane.YES_NO_OPTION);

									envoyer = choix == JOptionPane.YES_OPTION;
								}

								if (envoyer) {
									if (!isURL) {
										if (!MS_Envoi.sendFile(F.getCanonicalPath()))
											JOptionPane.showMessageDialog(null,
													"Impossible de contacter l'ordinateur cible. ("
															+ _oOrdinateur.getNom() + ")",
													"MinorityScreen - Erreur de connection",
													JOptionPane.WARNING_MESSAGE);
									} else {
										if (!MS_Envoi.sendUrl(urlText))
											JOptionPane.showMessageDialog(null,
													"Impossible de contacter l'ordinateur cible. ("
															+ _oOrdinateur.getNom() + ")",
													"MinorityScreen - Erreur de connection",
													JOptionPane.WARNING_MESSAGE);
									}
								}
							} else {

								// Type d'envoi : 1 = lien, 2 = fichier, 3 = texte
								if (!isURL)
									new Clients_Selection(Clients_Selection.viTypeClientMessage, null, 0, 0, Clients_Selection.viModeFichier,
											F.getCanonicalPath());
								else
									new Clients_Selection(Clients_Selection.viTypeClientMessage, null, 0, 0, Clients_Selection.viModeURL, urlText);
							}
						}
					}

					// Returns false even after sending; the remaining flavors are not processed.
					return false;
				} else if (DF.equals(DataFlavor.stringFlavor)) {
					String text = (String) t.getTransferData(DF);
					String url = MessageSender.extractUrl(text);

					// An empty result from extractUrl means no link was found, and the whole text
					// is sent as a message.
					if (!url.equals("")) {
						if (_oOrdinateur != null) {
							Boolean envoyer = true;

							ArrayList<Ordinateur> ordinateurs = new ArrayList<>();
							MS_Envoi = new MessageSender(_oOrdinateur, ordinateurs);

							if (!(_oOrdinateur.getConfirmation() <= 0)) {
								int choix = JOptionPane.showConfirmDialog(null,
										"Confirmez-vous l'envoi du message ci-dessous à " + _oOrdinateur.getIP() + " ("
												+ _oOrdinateur.getNom() + ") ?\nMessage : \n"
												+ MessageSender.abbreviate(url),
										"Confirmation", JOptionPane.YES_NO_OPTION);

								envoyer = choix == JOptionPane.YES_OPTION;
							}

							if (envoyer) {
								if (!MS_Envoi.sendUrl(url))
									JOptionPane.showMessageDialog(null,
											"Impossible de contacter l'ordinateur cible. (" + _oOrdinateur.getNom()
													+ ")",
											"MinorityScreen - Erreur de connection", JOptionPane.WARNING_MESSAGE);
							}
						} else {
							new Clients_Selection(Clients_Selection.viTypeClientMessage, null, 0, 0, Clients_Selection.viModeURL, url);
						}
					} else {
						if (_oOrdinateur != null) {
							Boolean envoyer = true;

							ArrayList<Ordinateur> ordinateurs = new ArrayList<>();
							MS_Envoi = new MessageSender(_oOrdinateur, ordinateurs);

							if (!(_oOrdinateur.getConfirmation() <= 0)) {
								int choix = JOptionPane.showConfirmDialog(null,
										"Confirmez-vous l'envoi du message ci-dessous à " + _oOrdinateur.getIP() + " ("
												+ _oOrdinateur.getNom() + ") ?\nMessage : \n"
												+ MessageSender.abbreviate(text),
										"Confirmation", JOptionPane.YES_NO_OPTION);

								envoyer = choix == JOptionPane.YES_OPTION;
							}

							if (envoyer)
								MS_Envoi.sendText(text);
						} else {
							new Clients_Selection(Clients_Selection.viTypeClientMessage, null, 0, 0, Clients_Selection.viModePressePapier, text);
						}
					}

					return false;
				}

			} catch (UnsupportedFlavorException | IOException ex) {
				// Format ignoré, on essaie le suivant
			}
		}

		return false;
	}
}
