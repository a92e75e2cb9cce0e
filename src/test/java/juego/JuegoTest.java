/*
 * Plays a short scripted game on a Juego window, pressing its direction buttons on the event
 * thread and reading the private jug, jug2 and map fields by reflection. A blocked move keeps the
 * turn, and a move that is carried out hands it to the other player.
 */
package juego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import cliente.Jugador;
import servidor.Prueba;

class JuegoTest {

	Juego juego;

	/**
	 * Clicks and waits on the event thread, so the game state has settled when the assertions read
	 * it.
	 */
	void apretar(String boton) throws Exception {
		SwingUtilities.invokeAndWait(Prueba.buscar(juego, AbstractButton.class, boton)::doClick);
	}

	Jugador jugador(String campo) throws Exception {
		Field f = Juego.class.getDeclaredField(campo);
		f.setAccessible(true);
		return (Jugador) f.get(juego);
	}

	/**
	 * Reads the private map grid indexed as [x][y]; the test expects 1 where jug stands and 2
	 * where jug2 stands.
	 */
	int casilla(int x, int y) throws Exception {
		Field f = Juego.class.getDeclaredField("map");
		f.setAccessible(true);
		return ((int[][]) f.get(juego))[x][y];
	}

	@Test
	void losJugadoresMuevenPorTurnoElBordeLaRocaYElOtroFrenanYElHumanoSeVuelveZombie() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			juego = new Juego();
			juego.setVisible(true);
		});
		AbstractButton turno = Prueba.buscar(juego, AbstractButton.class, "Jugador");
		Jugador humano = jugador("jug"), zombie = jugador("jug2");
		// cada imagen del tablero se encuentra: si falta, pintar lanza una excepcion
		BufferedImage imagen = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> juego.getContentPane().paint(imagen.getGraphics()));

		apretar("Arriba"); // el borde
		assertEquals("Jugador 1", turno.getText());
		assertEquals(0, humano.posY);
		assertEquals(1, casilla(0, 0)); // sigue en el tablero

		assertFalse(humano.isZombie());
		apretar("Derecha"); // sobre el zombie
		assertTrue(humano.isZombie());
		// Stepping onto the zombie leaves the human at x 0 but turns it into a zombie, and the
		// turn passes.
		assertEquals(0, humano.posX);
		assertEquals("Jugador 2", turno.getText());

		// Each round moves jug2 and then jug one row down, taking both from row 0 to row 4.
		for (int i = 1; i <= 4; i++) {
			apretar("Abajo");
			assertEquals("Jugador 1", turno.getText());
			apretar("Abajo");
		}
		assertEquals(4, zombie.posY);
		assertEquals(4, humano.posY);
		apretar("Abajo"); // la roca en (1,5)
		assertEquals("Jugador 2", turno.getText());
		assertEquals(4, zombie.posY);
		apretar("Izquierda"); // sobre el otro jugador, en (0,4)
		// Blocked by jug at (0,4), jug2 stays at x 1, and the map keeps both numbers where they
		// were.
		assertEquals(1, zombie.posX);
		assertEquals(1, casilla(0, 4));
		assertEquals(2, casilla(1, 4));
		juego.dispose();
	}
}
