package communication;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.SecretKeySpec;
import javax.net.SocketFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import serialisation.Message;
import serialisation.Ordinateur;

/**
 * Envoie un message ou un lien à un ordinateur
 *
 */
public final class MessageSender {

	private final Ordinateur destination;
    private final ArrayList<Ordinateur> lstDest;

	/**
	 * Constructeur, initialise les propriétés
	 *
	 * @param destination ordinateur destinataire du message
    * @param lstDest ordinateurs en copie du message
	 */
	public MessageSender(Ordinateur destination, ArrayList<Ordinateur> lstDest) {

		this.destination = destination;
        this.lstDest = lstDest;
	}

	/**
	 * Contacte l'ordinateur auquel le message sera envoyé
	 *
	 * @param toSend message à envoyer
	 * @return Connexion réussie ?
	 */
	public final Boolean sendText(String toSend) {

		try {

			Message msg = new Message("#TXT 1");
                        msg.setMessage(toSend);
			msg.setLstDestinatairesCopie(lstDest);
                        
			SealedObject sealedObject = MessageSender.encrypt(msg);
			InetSocketAddress ia = new InetSocketAddress(destination.getIP(), destination.getPort());
			// La socket est fermée aussi quand la connexion ou l'écriture échoue.
			try (Socket socket = SocketFactory.getDefault().createSocket()) {
				socket.connect(ia, 1000);

				ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
				oos.writeObject(sealedObject);
			}

		} catch (IOException ex) {

			String nomOrdinateur = "";
                        Ordinateur ordi = new manager.ComputerRepository().findByIp(this.destination.getIP());
			if (ordi.getId() > 0) {
				nomOrdinateur = ordi.getNom();
			}

			String ipNom = this.destination.getIP();
			if (nomOrdinateur.length() > 0) {
				ipNom += " (" + nomOrdinateur + ")";
			}

			JOptionPane.showMessageDialog(null,
				"Impossible d'envoyer le message à " + ipNom + " : timeout destinataire.",
				"MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);

			return false;
		}

		return true;
	}

	/**
	 * Connecte l'application à l'ordinateur cible pour lui envoyer un lien
	 *
	 * @param toSend lien à envoyer
	 * @return Connexion réussie ?
	 */
	public final Boolean sendUrl(String toSend) {

		try {

			Message msg = new Message("#URL 1");
                        msg.setMessage(toSend);
			msg.setLstDestinatairesCopie(lstDest);

			SealedObject sealedObject = MessageSender.encrypt(msg);
			InetSocketAddress ia = new InetSocketAddress(destination.getIP(), destination.getPort());
			// La socket est fermée aussi quand la connexion ou l'écriture échoue.
			try (Socket socket = SocketFactory.getDefault().createSocket()) {
				socket.connect(ia, 1000);

				ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
				oos.writeObject(sealedObject);
			}

		} catch (IOException ex) {

			String nomOrdinateur = "";
                        Ordinateur ordi = new manager.ComputerRepository().findByIp(this.destination.getIP());
			if (ordi.getId() > 0) {
				nomOrdinateur = ordi.getNom();
			}

			String ipNom = this.destination.getIP();
			if (nomOrdinateur.length() > 0) {
				ipNom += " (" + nomOrdinateur + ")";
			}

			JOptionPane.showMessageDialog(null,
				"Impossible d'envoyer l'url à " + ipNom + " : timeout destinataire.",
				"MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);

			return false;
		}

		return true;
	}
        
	/**
	 * Connecte l'application à l'ordinateur cible pour lui envoyer un fichier
	 *
	 * @param filePath chemin du fichier à envoyer
	 * @return Connexion réussie ?
	 */
        public final Boolean sendFile(String filePath) {
            
            try{

			Message msg = new Message("#EF 1");
                        msg.setFichier(filePath);
			msg.setLstDestinatairesCopie(lstDest);

			SealedObject sealedObject = MessageSender.encrypt(msg);
			InetSocketAddress ia = new InetSocketAddress(destination.getIP(), destination.getPort());
			// La socket est fermée aussi quand la connexion ou l'écriture échoue.
			try (Socket socket = SocketFactory.getDefault().createSocket()) {
				socket.connect(ia, 1000);

				ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
				oos.writeObject(sealedObject);
			}

		} catch (IOException ex) {

			String nomOrdinateur = "";
                        Ordinateur ordi = new manager.ComputerRepository().findByIp(this.destination.getIP());
			if (ordi.getId() > 0) {
				nomOrdinateur = ordi.getNom();
			}

			String ipNom = this.destination.getIP();
			if (nomOrdinateur.length() > 0) {
				ipNom += " (" + nomOrdinateur + ")";
			}

			JOptionPane.showMessageDialog(null,
				"Impossible d'envoyer le fichier à " + ipNom + " : timeout destinataire.",
				"MinorityScreen - Erreur", JOptionPane.WARNING_MESSAGE);

			return false;
		}

		return true;
            
        }
	/**
	 * Chargement des icônes pour la fenêtre et le systray
	 *
	 * @return List d'icônes
	 */
	public static List<Image> loadIcons() {

		String imagesDirectory = manager.AppPaths.getImagesDirectory();

		List<Image> icons = new ArrayList<>();
		icons.add((new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_16.png"))).getImage());
		icons.add((new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_24.png"))).getImage());
		icons.add((new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_32.png"))).getImage());
		icons.add((new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_64.png"))).getImage());

		return icons;
	}

	/**
	 * Chargement d'une icône spécifique
	 *
	 * @param size taille de l'icône (16, 24, 32 ou 64)
	 * @return icône
	 */
	public static ImageIcon loadIcon(int size) {

		String imagesDirectory = manager.AppPaths.getImagesDirectory();

		ImageIcon icon;

		switch (size) {
			case 16:
				icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_16.png"));
			break;
			case 24:
				icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_24.png"));
			break;
			case 32:
				icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_32.png"));
			break;
			case 64:
				icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_64.png"));
			break;
			default:
				icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imagesDirectory + "MinorityScreen_16.png"));
			break;
		}

		return icon;
	}

	/**
	 * Chargement d'une icône du dossier OIL
	 *
	 * @param fileName nom du fichier de l'icône
	 * @return icône
	 */
	public static ImageIcon loadOilIcon(String fileName) {

		String imagesDirectory = manager.AppPaths.getImagesDirectory();

		return (new ImageIcon(imagesDirectory + System.getProperty("file.separator")
			+ "OIL" + System.getProperty("file.separator") + fileName));
	}

	/**
	 * Chiffre un objet
	 *
	 * @param object Objet à chiffrer
	 * @return Objet scellé
	 */
	private static synchronized SealedObject encrypt(Message object) {

		SealedObject sealedObject = null;

		try {

			SecretKeySpec skeyspec = new SecretKeySpec("SECRET_KEY_PLACEHOLDER".getBytes("utf-8"), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");

			cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
			sealedObject = new SealedObject(object, cipher);

		} catch (NoSuchAlgorithmException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (NoSuchPaddingException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (InvalidKeyException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}

		return sealedObject;
	}

	/**
	 * Déchiffre un objet
	 *
	 * @param sobject Objet à déchiffrer
	 * @return Objet déchiffré
	 */
	public static synchronized Message decrypt(SealedObject sobject) {

		Message object = null;

		try {

			SecretKeySpec skeyspec = new SecretKeySpec("SECRET_KEY_PLACEHOLDER".getBytes("utf-8"), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");

			cipher.init(Cipher.DECRYPT_MODE, skeyspec);
			object = (Message) sobject.getObject(cipher);

		} catch (NoSuchAlgorithmException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (NoSuchPaddingException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (InvalidKeyException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (BadPaddingException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (IllegalBlockSizeException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (ClassNotFoundException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		} catch (IOException e) {
			System.err.println(e.getClass() + " : " + e.getMessage());
		}

		return object;
	}

	/**
	 * Vérifie si la chaîne fournie est un lien
	 *
	 * @param url Objet à tester
	 * @return Chaîne vide ou url
	 */
	public static String extractUrl(String url) {

		// URL sans espace ou entre " et "
		String res = "";

		// sans espace
		if (!url.contains(" ")) {

			if (url.startsWith("http://")
				|| url.startsWith("https://")
				|| url.startsWith("www.")
				|| url.startsWith("ftp://")
				|| url.startsWith("\\\\")) {

				res = url;
			}

		} else {

			String tmp;

			// Lien entre guillemets
			if (url.startsWith("\"") && url.endsWith("\"")) {

				tmp = url.substring(1, url.length() - 1);

				if (tmp.startsWith("http://")
					|| tmp.startsWith("https://")
					|| tmp.startsWith("www.")
					|| tmp.startsWith("ftp://")
					|| tmp.startsWith("\\\\")) {

					res = tmp;
				}
			}
		}

		return res;
	}

	/**
	 * Tente de convertir un String en Int
	 *
	 * @param str String à parser
	 * @return Int parsé, 0 si la conversion échoue
	 */
	public static int parseIntOrZero(String str) {

		int res;

		try {
			res = Integer.parseInt(str);
		} catch (NumberFormatException nfe) {
			res = 0;
		}

		return res;
	}

	/**
	 * Renvoie la date formatée au format français jj/mm/aaaa
	 *
	 * @return date
	 */
	public static String currentDate() {

		Calendar cal = Calendar.getInstance();

		String jours = "";
		String mois = "";

		if (cal.get(Calendar.DATE) < 10) {
			jours = "0";
		}

		jours += String.valueOf(cal.get(Calendar.DATE));

		if (cal.get(Calendar.MONTH) < 9) {
			mois = "0";
		}

		mois += String.valueOf(cal.get(Calendar.MONTH) + 1);

		return jours + "/" + mois + "/" + String.valueOf(cal.get(Calendar.YEAR));
	}

	/**
	 * Renvoie l'heure formatée au format français hh:mm
	 *
	 * @return heure
	 */
	public static String currentTime() {

		Calendar cal = Calendar.getInstance();

		String hours = "";
		String minutes = "";

		if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
			hours = "0";
		}

		hours += String.valueOf(cal.get(Calendar.HOUR_OF_DAY));

		if (cal.get(Calendar.MINUTE) < 10) {
			minutes = "0";
		}

		minutes += String.valueOf(cal.get(Calendar.MINUTE));

		return hours + ":" + minutes;
	}

	/**
	 * Copie un fichier, les erreurs sont ignorées
	 *
	 * @param source chemin du fichier source
	 * @param destination chemin du fichier copié
	 */
	public static void copyFile(String source, String destination) {

		File sourceFile = new File(source);
		File destinationFile = new File(destination);

		try (InputStream in = new FileInputStream(sourceFile); OutputStream out = new FileOutputStream(destinationFile)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

		} catch (FileNotFoundException ex) {

		} catch (IOException ex) {

		}
	}

	/**
	 * Réduit la longueur d'un message à 100 caractères et ajoute ... si c'est le cas
	 *
	 * @param message message
	 * @return message réduit
	 */
	public static String abbreviate(String message) {

		if (message.length() > 100) {

			message = message.substring(0, 100) + "...";
		}

		return message;
	}
}
