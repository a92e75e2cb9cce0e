/*
 * Talks to one Servidor started for the class through raw Conexion sockets, sending dash-separated
 * messages whose first number selects the request. Each test uses its own account names, because
 * the database and the server's static lists persist from test to test. The checks look at
 * replies, at messages pushed to other clients, at the server's console and lists, and at the
 * SQLite tables through Prueba.consulta.
 */
package servidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.EOFException;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servidor.Prueba.Conexion;

/** Los mensajes que atiende el servidor, a traves de su ventana y su hilo de escucha. */
class ProtocoloTest {

	static int puerto;

	@BeforeAll
	static void iniciar() throws Exception {
		puerto = Prueba.iniciarServidor();
	}

	/** Registra al usuario (clave "pw") y entra con el. */
	static Conexion entrar(String usuario) throws Exception {
		Conexion c = new Conexion(puerto);
		assertEquals("0", c.pedir("4-" + usuario + "-pw-PREGUNTA-RESPUESTA-F"));
		assertEquals("4", c.pedir("3-" + usuario + "-pw"));
		// el servidor lo suma a los conectados despues de responder
		Prueba.esperar(() -> Prueba.conectado(usuario));
		return c;
	}

	@Test
	void registrarUnUsuarioNuevoYNoUnoTomado() throws Exception {
		Conexion c = new Conexion(puerto);
		assertEquals("0", c.pedir("4-ana-pw-PREGUNTA-RESPUESTA-M"));
		Prueba.esperar(() -> Servidor.consolaSvrTextArea.getText().contains("El jugador \"ana\" ha sido registrado."));
		assertEquals("M", Prueba.consulta("SELECT sexo FROM Jugador WHERE user = ?", "ana"));
		// A second registration of ana answers 1, whatever the other fields hold.
		assertEquals("1", c.pedir("4-ana-otra-P-R-F"));
	}

	@Test
	void iniciarSesionResponde1DesconocidoY2ClaveMalaY4DentroY3EnUso() throws Exception {
		Conexion otro = entrar("bea");
		Conexion c = new Conexion(puerto);
		assertEquals("0", c.pedir("4-beto-pw-P-R-M"));
		assertEquals("1", c.pedir("3-nadie-pw"));
		assertEquals("2", c.pedir("3-beto-mala"));
		assertEquals("4", c.pedir("3-beto-pw"));
		// A successful login is pushed to clients already connected as 5 followed by the user
		// name.
		assertEquals("5-beto", otro.esperar("5-"));
		Prueba.esperar(() -> Servidor.listaDisponibles.contains("beto"));
		assertTrue(Servidor.consolaSvrTextArea.getText().contains("El jugador \"beto\" se ha conectado."));
		// Logging in sets the estado column to A and adds exactly one Logueo row for the player.
		assertEquals("A", Prueba.consulta("SELECT estado FROM Jugador WHERE user = ?", "beto"));
		assertEquals("1", Prueba.consulta("SELECT COUNT(*) FROM Logueo WHERE idJugador = "
				+ "(SELECT idJugador FROM Jugador WHERE user = ?)", "beto"));
		// A second login with the right password while beto is still connected answers 3.
		assertEquals("3", new Conexion(puerto).pedir("3-beto-pw"));
	}

	@Test
	void estadisticasCuentanLoQueGuardaElHistorial() throws Exception {
		Conexion c = entrar("carla");
		entrar("ciro");
		c.enviar("7-carla");
		// Reply 79 carries the user and four counters; after one G result against ciro, the first
		// two become 1.
		assertEquals("79-carla-0-0-0-0", c.esperar("79-carla-"));
		c.enviar("22-ciro-G");
		c.enviar("7-carla");
		assertEquals("79-carla-1-1-0-0", c.esperar("79-carla-"));
		// The Historial row stores the opponent's id, which joins back to ciro.
		assertEquals("ciro", Prueba.consulta("SELECT J.user FROM Historial AS H JOIN Jugador AS J ON J.idJugador = H.idOponente "
				+ "WHERE H.idJugador = (SELECT idJugador FROM Jugador WHERE user = ?)", "carla"));
	}

	@Test
	void cambiarLaClaveCambiaSoloLaDelJugadorConectado() throws Exception {
		Conexion dani = entrar("dani");
		Conexion otro = new Conexion(puerto);
		// Message 6 from a connection that never logged in leaves dani's password alone, so
		// logging in with ajena still answers 2.
		otro.enviar("6-dani-ajena");
		assertEquals("2", otro.pedir("3-dani-ajena"));
		dani.enviar("6-dani-nueva");
		// Messages on one connection are read in order, so the 79 reply to this later request
		// shows that the 6 before it was handled before the database is read.
		dani.enviar("7-dani");
		dani.esperar("79-dani-");
		assertEquals("nueva", Prueba.consulta("SELECT pass FROM Jugador WHERE user = ?", "dani"));
	}

	@Test
	void losDatosLleganSoloAlJugadorQueLosPideYSonLosSuyos() throws Exception {
		Conexion eva = entrar("eva");
		Conexion fede = entrar("fede");
		eva.enviar("84-eva");
		assertTrue(eva.esperar("84-").startsWith("84-eva-pw-"));
		// fede asks for eva's data but receives his own, so the reply follows the connection's
		// logged user rather than the name sent.
		fede.enviar("84-eva");
		assertTrue(fede.esperar("84-").startsWith("84-fede-pw-"));
	}

	@Test
	void desconectarSacaAlJugadorYLaCuentaPuedeVolverAEntrar() throws Exception {
		Conexion c = entrar("gabi");
		c.enviar("10-gabi");
		Prueba.esperar(() -> !Prueba.conectado("gabi"));
		assertFalse(Servidor.listaDisponibles.contains("gabi"));
		assertEquals("4", new Conexion(puerto).pedir("3-gabi-pw"));
	}

	@Test
	void quienSeVaSinDesconectarseQuedaFueraYLosQueEntranDespuesSonAtendidos() throws Exception {
		Conexion sinEntrar = new Conexion(puerto);
		// A client that ends its output without logging in gets its connection closed by the
		// server rather than left hanging.
		sinEntrar.socket.shutdownOutput();
		assertThrows(EOFException.class, sinEntrar::recibir); // el servidor cierra su lado
		// Dropping the socket without message 10 still removes olga from the connected users.
		entrar("olga").socket.close();
		Prueba.esperar(() -> !Prueba.conectado("olga"));
		assertEquals("4", new Conexion(puerto).pedir("3-olga-pw"));
		// pablo being served afterward shows that the broken connections left the listening thread
		// working.
		Conexion pablo = entrar("pablo");
		pablo.enviar("7-pablo");
		assertEquals("79-pablo-0-0-0-0", pablo.esperar("79-pablo-"));
	}

	@Test
	void retarReenviaLaJugadaYElJugadorPasaAJugandoYVuelve() throws Exception {
		Conexion hugo = entrar("hugo");
		Conexion ines = entrar("ines");
		// Message 91 challenges ines, who receives 92 with the challenger's name; 20 is relayed to
		// the opponent as 21 with the same fields.
		hugo.enviar("91-hugo-ines");
		assertEquals("92-hugo", ines.esperar("92-"));
		hugo.enviar("20-a-b-c");
		assertEquals("21-a-b-c", ines.esperar("21-"));

		// Message 15 moves the sender from listaDisponibles to listaJugando, and 17 moves it back
		// while telling the opponent 18 with the sender's name.
		hugo.enviar("15");
		Prueba.esperar(() -> Servidor.listaJugando.contains("hugo"));
		assertFalse(Servidor.listaDisponibles.contains("hugo"));
		hugo.enviar("17-x-y");
		assertEquals("18-hugo", ines.esperar("18-"));
		assertTrue(Servidor.listaDisponibles.contains("hugo"));
		assertFalse(Servidor.listaJugando.contains("hugo"));
	}

	@Test
	void cerrarLaVentanaAvisaATodosLosConectados() throws Exception {
		Conexion c = entrar("juan");
		JFrame servidor = Prueba.ventana(Servidor.class);
		for (WindowListener l : servidor.getWindowListeners())
			l.windowClosing(new WindowEvent(servidor, WindowEvent.WINDOW_CLOSING));
		assertEquals("77-", c.esperar("77-"));
	}
}
