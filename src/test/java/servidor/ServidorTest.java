/*
 * Checks the Servidor window's start button. A port below the accepted range shows a dialog and
 * resets the field. A free port starts the server and enables the controls that were disabled
 * until then.
 */
package servidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static servidor.Prueba.buscar;
import static servidor.Prueba.clic;

import java.net.Socket;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class ServidorTest {

	@Test
	void iniciarRechazaUnPuertoFueraDeRangoYEscuchaEnUnoLibre() throws Exception {
		Servidor s = Prueba.abrirServidor();
		JTextComponent puerto = buscar(s, JTextComponent.class, "10000");
		AbstractButton iniciar = buscar(s, AbstractButton.class, "Iniciar Servidor");
		AbstractButton crearPartida = buscar(s, AbstractButton.class, "Crear Partida");

		// 80 lies outside the range the server accepts, so the field returns to 10000 and no
		// control changes state.
		puerto.setText("80");
		clic(s, "Iniciar Servidor");
		assertEquals("Socket fuera de rango", Prueba.dialogo());
		assertEquals("10000", puerto.getText());
		assertTrue(iniciar.isEnabled());
		assertFalse(crearPartida.isEnabled());

		int libre = Prueba.puertoLibre();
		puerto.setText(String.valueOf(libre));
		clic(s, "Iniciar Servidor");
		Prueba.esperar(() -> !iniciar.isEnabled());
		assertTrue(crearPartida.isEnabled() && Servidor.consolaSvrTextArea.isEnabled()
				&& Servidor.sinJugarList.isEnabled() && Servidor.jugandoList.isEnabled());
		// A successful connect shows that the server is listening on that port.
		new Socket("localhost", libre).close();
		s.dispose();
	}
}
