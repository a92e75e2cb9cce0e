/*
 * A panel that, depending on draw, either paints a white grid of 40-pixel cells or paints the
 * classpath image named by cad, scaled to its own size.
 */
package juego;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PanelImagen extends JPanel{
	public String cad;
	public boolean draw;
	
	public PanelImagen() {
		setSize(40, 40);
		draw=false;
	}
	
	public PanelImagen(int sx, int sy) {
		setSize(sx, sy);
		draw=false;
	}
	public PanelImagen(int cant) {
		draw = true;
		setSize(1100,1100);
	}
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public void paintComponent(Graphics g)
	{
		if(draw){
			g.setColor(Color.WHITE);	
		
			// Nine horizontal lines at y 40 to 360 and seventeen vertical lines at x 40 to 680
			// cover the 680 by 360 board.
			for(int i=1;i<10;i++){
				g.drawLine(0, i*40, 680, i*40);
			}
			
			for(int i=1;i<18;i++){
				g.drawLine(i*40, 0, i*40, 360);
			}
		}
		else{
			// The image is loaded from cad on every paint, so cad must hold a resource path before
			// the panel is first painted.
			ImageIcon imagenFondo = new ImageIcon(getClass().getResource(cad));
			g.drawImage(imagenFondo.getImage(), 0, 0, this.getSize().width, getSize().height, null);
	        // Deshabilita la opacidad del JPanel para mostrar el fondo de la imagen.
			this.setOpaque(false);
			super.paintComponent(g);
		}
    }
}
