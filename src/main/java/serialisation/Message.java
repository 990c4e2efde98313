package serialisation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries a protocol code, optional text, optional file content with its name, and the computers
 * receiving a copy; it is serialisable so it can be sent between computers.
 */
public class Message implements Serializable
{
    private static final long serialVersionUID = 7245903135481088383L;
    private String _osProtocole;            //Le code selon le protocole utilisé
    private String _osMessage;              //Le message texte entre les ordinateurs
    private byte[] _vbFichier;              //Tableau de byte contenant le contenu d'un fichier
    private String _osNomFichier;           //Nom et extension du fichier informatique
    private ArrayList<Ordinateur> _oalLstDestinatairesCopie;    //Liste des destinataires en copie

    public Message(String protocole)
    {
        _osProtocole = protocole;
        // The copy list starts empty, so recipients can be added right after construction without
        // a null check.
        _oalLstDestinatairesCopie = new ArrayList<>();
    }

    public String getMessage()
    {
        return _osMessage;
    }

    public String getProtocole()
    {
        return _osProtocole;
    }

    public byte[] getFichier()
    {
        return _vbFichier;
    }

    public String getNomFichier()
    {
        return _osNomFichier;
    }

    public ArrayList<Ordinateur> getLstDestinatairesCopie()
    {
        return _oalLstDestinatairesCopie;
    }

    public void setMessage(String message)
    {
        _osMessage = message;
    }

    public void setProtocole(String protocole)
    {
        _osProtocole = protocole;
    }

    public void setFichier(byte[] fichier)
    {
        _vbFichier = fichier;
    }

    public void setLstDestinatairesCopie(ArrayList<Ordinateur> liste)
    {
        _oalLstDestinatairesCopie = liste;
    }

    /**
     * Ouverture d'un fichier et instance du fichier en tableau de bytes
     * @param chemin emplacement du fichier à lire
     */
    public void setFichier(String chemin)
    {
        // The name is set before the file is read, so it is kept even if the file cannot be
        // opened; the old content then stays in place.
        setNomFichier(chemin);
        try
        {
            try (BufferedInputStream biFichier = new BufferedInputStream(new FileInputStream(chemin)))
            {
                // The buffer is sized from the byte count the stream reports as available when
                // opened.
                _vbFichier = new byte[biFichier.available()];
                biFichier.read(_vbFichier, 0, biFichier.available());
            }
        }
        catch (FileNotFoundException fnfe)
        {
        }
        catch (IOException ioe)
        {
        }
    }

    /**
     * Détermine le nom du fichier sans son chemin d'accès, espaces retirés
     * @param chemin emplacement sélectionné par l'usager
     */
    public void setNomFichier(String chemin)
    {
        File fFichier = new File(chemin);
        // Only the last path part is kept and spaces are removed, so "docs/mon fichier.txt" gives
        // "monfichier.txt"; tabs and other whitespace are left alone.
        _osNomFichier = fFichier.getName().replace(" ", "");
    }

    /**
     * Enregistrement du fichier dans le dossier choisi
     * @param emplacementChoisi dossier choisi par l'utilisateur, préfixé au nom du fichier
     */
    public void enregistrementFichier(String emplacementChoisi)
    {
        try
        {
            // String.valueOf turns a null name into "null", and getName drops any folder part
            // again.
            String nomFichier = new File(String.valueOf(_osNomFichier)).getName();
            try (BufferedOutputStream biFichier
                 = new BufferedOutputStream(new FileOutputStream(emplacementChoisi + nomFichier)))
            {
                // The file content must be set before this call; a null array throws
                // NullPointerException, which neither catch block handles.
                biFichier.write(_vbFichier, 0, _vbFichier.length);
            }
        }
        catch (FileNotFoundException fnfe)
        {
        }
        catch (IOException ioe)
        {
        }
    }
}
