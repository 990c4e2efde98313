/*
 * Holds one computer as a serializable value: a name, an IP address, a port, a position, a
 * confirmation value and a group of "Barre" integers. Both constructors and setNom apply the same
 * 25-character limit to the name. equals and hashCode agree on the same fields: every field except
 * the id and the port.
 */
package serialisation;

import java.io.Serializable;
import java.util.Objects;

public class Ordinateur implements Serializable {
    private static final long serialVersionUID = 2119734405175229322L;
    /**
     * Neither constructor sets the id, so it stays 0 until setId is called.
     */
    private int _viId = 0; //id
    private String _osNom; //Nom
    private String _osIP; //Adresse IP
    private int _viPort;
    private int _viPosition;
    private int _viConfirmation, _viBarreActif, _viBarrePosition, _viBarreNumero, _viBarreLargeur, _viBarreCouleur;

    /**
     * Defaults are an empty name and IP, port 4321, position 1, and a "Barre" width of 5 with
     * every other int at 0.
     */
    public Ordinateur() {
        _osNom = "";
        _osIP = "";
        _viPort = 4321;
        _viPosition = 1;
        _viConfirmation = 0;
        _viBarreActif = 0;
        _viBarrePosition = 0;
        _viBarreNumero = 0;
        _viBarreLargeur = 5;
        _viBarreCouleur = 0;
    }

    /**
     * Constructeur d'Ordinateur
     *
     * @param nom  nom, tronqué s'il dépasse 25 caractères
     * @param ip   adresse IP
     * @param port numero de port
     */
    public Ordinateur(String nom, String ip, int port) {
        // A name longer than 25 characters keeps its first 20 and gains "(...)", so the result is
        // exactly 25. For example, a 30-character name becomes 20 + 5 = 25 characters. A name of
        // exactly 25 is kept whole. A null name throws NullPointerException.
        if (nom.length() > 25) nom = nom.substring(0, 20) + "(...)"; //si superieur a 25, on le tronque.
        _osNom = nom;
        _osIP = ip;
        _viPort = port;
        _viPosition = 1;
        _viConfirmation = 0;
        _viBarreActif = 0;
        _viBarrePosition = 0;
        _viBarreNumero = 0;
        // The width starts at 0 here but at 5 in the no-argument constructor. Two objects with the
        // same name and IP built by different constructors are therefore not equal.
        _viBarreLargeur = 0;
        _viBarreCouleur = 0;
    }

    public int getId() {
        return _viId;
    }

    public String getNom() {
        return _osNom;
    }

    public String getIP() {
        return _osIP;
    }

    public int getPort() {
        return _viPort;
    }

    public int getPosition() {
        return _viPosition;
    }

    public int getConfirmation() {
        return _viConfirmation;
    }

    public int getBarreActif() {
        return _viBarreActif;
    }

    public int getBarrePosition() {
        return _viBarrePosition;
    }

    public int getBarreNumero() {
        return _viBarreNumero;
    }

    public int getBarreLargeur() {
        return _viBarreLargeur;
    }

    public int getBarreCouleur() {
        return _viBarreCouleur;
    }

    public void setId(int id) {
        _viId = id;
    }

    public void setNom(String nom) {
        // Applies the same truncation rule as the three-argument constructor.
        if (nom.length() > 25) nom = nom.substring(0, 20) + "(...)"; //si superieur a 25, on le tronque.
        _osNom = nom;
    }

    public void setIp(String ip) {
        _osIP = ip;
    }

    public void setPort(int port) {
        _viPort = port;
    }

    public void setPosition(int position) {
        _viPosition = position;
    }

    public void setConfirmation(int confirmation) {
        _viConfirmation = confirmation;
    }

    public void setBarreActif(int i) {
        _viBarreActif = i;
    }

    public void setBarrePosition(int i) {
        _viBarrePosition = i;
    }

    public void setBarreNumero(int i) {
        _viBarreNumero = i;
    }

    public void setBarreLargeur(int i) {
        _viBarreLargeur = i;
    }

    public void setBarreCouleur(int i) {
        _viBarreCouleur = i;
    }

    /**
     * The id and the port are not compared. Two computers that differ only in port are equal and
     * have the same hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        Ordinateur autre = (Ordinateur) obj;
        // The reference test comes first, so two null names count as equal. A null name on this
        // side only against a non-null one returns false, without calling equals on null.
        if (this._osNom != autre._osNom) {
            if (this._osNom == null || !this._osNom.equals(autre._osNom)) return false;
        }
        // The IP address follows the same null-tolerant rule as the name.
        if (this._osIP != autre._osIP) {
            if (this._osIP == null || !this._osIP.equals(autre._osIP)) return false;
        }
        if (this._viPosition != autre._viPosition) return false;
        if (this._viConfirmation != autre._viConfirmation) return false;
        if (this._viBarreActif != autre._viBarreActif) return false;
        if (this._viBarrePosition != autre._viBarrePosition) return false;
        if (this._viBarreNumero != autre._viBarreNumero) return false;
        if (this._viBarreLargeur != autre._viBarreLargeur) return false;
        if (this._viBarreCouleur != autre._viBarreCouleur) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each field that equals compares is folded in as 29 * hash + value, starting from 7; the
        // id and port are left out, as in equals.
        int hash = 7;
        hash = 29 * hash + Objects.hashCode(this._osNom);
        hash = 29 * hash + Objects.hashCode(this._osIP);
        hash = 29 * hash + this._viPosition;
        hash = 29 * hash + this._viConfirmation;
        hash = 29 * hash + this._viBarreActif;
        hash = 29 * hash + this._viBarrePosition;
        hash = 29 * hash + this._viBarreNumero;
        hash = 29 * hash + this._viBarreLargeur;
        hash = 29 * hash + this._viBarreCouleur;
        return hash;
    }
}
