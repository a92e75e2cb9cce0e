/*
 * Holds a player's account name and password, its position on the board, and a PanelImagen whose
 * picture follows the zombie flag.
 */
package cliente;

import juego.PanelImagen;

/**
 * Un jugador: sus datos de cuenta y, en el tablero, su posicion y su imagen.
 */
public class Jugador {

	public int posX = 0;
	public int posY = 0;
	public PanelImagen p = new PanelImagen();

	private String usuario;
	private String contraseña;
	private boolean zombie;

	public Jugador() {
		setZombie(false);
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getContraseña() {
		return contraseña;
	}

	public void setContraseña(String contraseña) {
		this.contraseña = contraseña;
	}

	public boolean isZombie() {
		return zombie;
	}

	public void setZombie(boolean zombie) {
		this.zombie = zombie;
		// Each change of the flag also swaps the image path and repaints, so the board shows the
		// new state; the constructor's call makes every player start with the human picture.
		p.cad = zombie ? "/Imagenes/zombie.png" : "/Imagenes/humano.png";
		p.repaint();
	}
}
