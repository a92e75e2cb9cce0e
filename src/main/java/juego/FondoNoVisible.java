/*
 * Holds a 1100-pixel image panel for FondoVisible.png plus a position.
 */
package juego;

public class FondoNoVisible {
	public PanelImagen p = new PanelImagen(1100,1100);
	
	public int posX = 0;
	public int posY = 0;
	
	public FondoNoVisible() {
		p.cad="/Imagenes/FondoVisible.png";
	}

}
