/*
 * Drives the client's Swing windows against one Servidor started for the whole class, using Prueba
 * to find components, click buttons and wait for state. Each test registers its own account
 * through the raw protocol, enters through Login, and checks both the window contents and the
 * server's connected list or database. A security manager turns System.exit into an exception so
 * that Salir does not end the run. A second listening socket, mudos, gives the menu's reader
 * thread a peer that never speaks.
 */
package cliente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static servidor.Prueba.buscar;
import static servidor.Prueba.campo;
import static servidor.Prueba.clic;
import static servidor.Prueba.escribir;
import static servidor.Prueba.esperar;
import static servidor.Prueba.ventana;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servidor.Prueba;
import servidor.Prueba.Conexion;
import servidor.Servidor;

/** El programa del jugador, desde Inicio, contra un servidor en marcha. */
class ClienteTest {

	static int puerto;
	/**
	 * Nothing in this class accepts on it, so a socket connected here receives no data and reads
	 * on it simply block.
	 */
	static ServerSocket mudos;

	@BeforeAll
	@SuppressWarnings("removal")
	static void iniciar() throws Exception {
		puerto = Prueba.iniciarServidor();
		mudos = new ServerSocket(0);
		// Salir termina el programa con System.exit: aqui no
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// System.exit reaches checkExit through Runtime.exit, so the stack holds
				// java.lang.Runtime and the call throws instead of stopping the JVM; the empty
				// checkPermission above grants everything else.
				if (StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().equals("java.lang.Runtime"))))
					throw new SecurityException("exit");
			}
		});
	}

	/**
	 * Aprieta Salir. Antes, el hilo de lectura del menu pasa a un socket mudo: toma en cada vuelta
	 * el socket de Cliente.user, y sin el System.exit que aqui no ocurre podria leer el del cliente
	 * de la prueba siguiente antes de que el servidor cierre el suyo.
	 */
	static void salir(Cliente menu) throws Exception {
		Socket mudo = new Socket("localhost", mudos.getLocalPort());
		Cliente.user = new User(Cliente.user.usuario, mudo);
		clic(menu, "Salir");
	}

	@AfterAll
	@SuppressWarnings("removal")
	static void terminar() {
		System.setSecurityManager(null);
	}

	@AfterEach
	void cerrarVentanas() {
		// The Servidor window is kept because the same server instance serves every test in the
		// class.
		for (Window w : Window.getWindows())
			if (!(w instanceof Servidor))
				w.dispose();
	}

	/** Inicio, Ingresar, Conectar al servidor: devuelve el Login listo para usar. */
	static Login conectar() throws Exception {
		// Inicio is built on the event thread, as Swing requires; ventana then waits until it is
		// visible.
		SwingUtilities.invokeAndWait(() -> new Inicio().setVisible(true));
		clic(ventana(Inicio.class), "Ingresar");
		return conectar(ventana(Login.class));
	}

	/** Conecta el Login al servidor: lo devuelve listo para usar. */
	static Login conectar(Login login) throws Exception {
		// Text fields 2 and 3 are host and port, counted in the order Prueba.campo collects them.
		escribir(login, 2, "localhost");
		escribir(login, 3, String.valueOf(puerto));
		clic(login, "Conectar");
		// Field 0 becoming enabled is taken as the sign that the connection succeeded and a login
		// can be typed.
		esperar(() -> campo(login, 0).isEnabled());
		return login;
	}

	/** Registra al usuario desde el protocolo, con clave "pw". */
	static void registrar(String usuario) throws Exception {
		// Message 4 carries user, password, question, answer and sex; the server answers 0 when
		// the account is new.
		assertEquals("0", new Conexion(puerto).pedir("4-" + usuario + "-pw-P-R-F"));
	}

	/** Entra con el usuario desde Inicio: devuelve el menu. */
	static Cliente entrar(String usuario) throws Exception {
		return entrar(conectar(), usuario);
	}

	/** Entra con el usuario desde el Login: devuelve el menu. */
	static Cliente entrar(Login login, String usuario) throws Exception {
		escribir(login, 0, usuario);
		escribir(login, 1, "pw");
		clic(login, "Ingresar");
		Cliente menu = ventana(Cliente.class);
		// Waiting until the server lists the user keeps the next step from racing the login.
		esperar(() -> Prueba.conectado(usuario));
		return menu;
	}

	@Test
	void ingresarDesdeInicioLlevaAlMenuConLasEstadisticas() throws Exception {
		registrar("lucia");
		Conexion c = new Conexion(puerto);
		assertEquals("4", c.pedir("3-lucia-pw"));
		esperar(() -> Prueba.conectado("lucia"));
		// Message 22 stores a G result against otro, so both statistics fields checked below read
		// 1.
		c.enviar("22-otro-G");
		// Message 10 signs lucia out; the wait below keeps the GUI login from being refused as
		// already in use.
		c.enviar("10-lucia");
		esperar(() -> !Prueba.conectado("lucia"));

		Cliente menu = entrar("lucia");
		assertEquals("Menu Principal - lucia", menu.getTitle());
		esperar(() -> Cliente.PGtextField.getText().equals("1"));
		assertEquals("1", Cliente.PJtextField.getText());
		// Text field 4 of the menu shows the logged user's name.
		assertEquals("lucia", campo(menu, 4).getText());
		salir(menu);
	}

	@Test
	void elMenuIniciadoPorSuMainSeMuestraAlIngresarConElUsuario() throws Exception {
		registrar("rita");
		// Cliente.main opens a Login by itself, so the test connects that window instead of going
		// through Inicio.
		SwingUtilities.invokeAndWait(() -> Cliente.main(null));
		Cliente menu = entrar(conectar(ventana(Login.class)), "rita");
		esperar(() -> campo(menu, 4).getText().equals("rita"));
		salir(menu);
	}

	/** Cierra la ventana como lo hace su boton de cierre. */
	static void cerrar(Window w) {
		// Sending WINDOW_CLOSING runs the window's own close handling, unlike dispose; the wait
		// then needs that handler to dispose the window.
		SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		esperar(() -> !w.isDisplayable());
	}

	@Test
	void registrarEnviaElSexoYVuelveAlLoginOAvisaSiElUsuarioEstaTomadoOSeCortaLaConexion() throws Exception {
		Login login = conectar();
		UsuarioNuevo registro = null;
		// The first pass registers mateo and returns to Login; the second reuses the name, must
		// get the taken-user dialog, and leaves registro pointing at the second form, still open.
		for (int vez = 1; vez <= 2; vez++) {
			clic(login, "Registrarse");
			registro = ventana(UsuarioNuevo.class);
			escribir(registro, 0, "mateo");
			escribir(registro, 1, "clave");
			escribir(registro, 2, "clave");
			escribir(registro, 3, "pregunta");
			escribir(registro, 4, "respuesta");
			// The radio button picks the letter stored in the sexo column, M for Masculino as
			// checked below.
			SwingUtilities.invokeAndWait(buscar(registro, JRadioButton.class, "Masculino")::doClick);
			clic(registro, "Registrar");
			if (vez == 1) {
				UsuarioNuevo primero = registro;
				esperar(() -> !primero.isVisible() && login.isVisible());
			} else
				assertEquals("Usuario ya registrado", Prueba.dialogo());
		}
		assertEquals("M", Prueba.consulta("SELECT sexo FROM Jugador WHERE user = ?", "mateo"));

		// With the client socket closed, the next registration fails on the connection, and the
		// form reports it in a dialog while staying open.
		Cliente.user.socketCliente.close();
		escribir(registro, 0, "matias");
		clic(registro, "Registrar");
		assertEquals("Error al intentar registrarse.", Prueba.dialogo());
		assertTrue(registro.isVisible());
	}

	@Test
	void cerrarElRegistroOModificarDatosDejaAbiertoElPrograma() throws Exception {
		registrar("sara");
		Login login = conectar();
		clic(login, "Registrarse");
		cerrar(ventana(UsuarioNuevo.class));
		assertTrue(login.isVisible());

		Cliente menu = entrar(login, "sara");
		clic(menu, "Modificar Datos");
		cerrar(ventana(ModificarDatosUsuario.class));
		assertTrue(menu.isVisible());
		salir(menu);
	}

	@Test
	void elHiloDelMenuTerminaCuandoSeCortaLaConexion() throws Exception {
		registrar("tomas");
		Cliente menu = entrar("tomas");
		// hiloClt is private, so reflection reads it; the wait covers the time before the menu
		// creates the thread.
		Field campo = Cliente.class.getDeclaredField("hiloClt");
		campo.setAccessible(true);
		esperar(() -> {
			try {
				return campo.get(menu) != null;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		Thread hilo = (Thread) campo.get(menu);
		// Closing the socket under the reading thread must make it leave its loop and end.
		Cliente.user.socketCliente.close();
		esperar(() -> !hilo.isAlive());
	}

	@Test
	void salirAvisaAlServidorYLaCuentaPuedeVolverAEntrar() throws Exception {
		registrar("mario");
		salir(entrar("mario"));
		esperar(() -> !Prueba.conectado("mario"));
		assertEquals("4", new Conexion(puerto).pedir("3-mario-pw"));
	}

	@Test
	void modificarDatosPideLaClaveActualYGuardarSinCambiosLaConserva() throws Exception {
		registrar("nora");
		Cliente menu = entrar("nora");
		clic(menu, "Modificar Datos");
		ModificarDatosUsuario datos = ventana(ModificarDatosUsuario.class);
		// The form fills both password fields with the current password once the server answers,
		// so the test waits for pw before clicking.
		esperar(() -> ModificarDatosUsuario.passwordField.getText().equals("pw"));
		assertEquals("pw", ModificarDatosUsuario.repetirPasswordField.getText());
		clic(datos, "Modificar Datos");
		esperar(() -> !datos.isVisible());

		// sin casillas marcadas no se envia nada, aunque la clave aun no haya llegado
		clic(menu, "Modificar Datos");
		ModificarDatosUsuario otra = ventana(ModificarDatosUsuario.class);
		esperar(() -> ModificarDatosUsuario.passwordField.getText().equals("pw"));
		SwingUtilities.invokeAndWait(() -> ModificarDatosUsuario.passwordField.setText(""));
		clic(otra, "Modificar Datos");
		esperar(() -> !otra.isVisible());

		// marcar la clave y dejarla vacia se avisa y no se envia
		clic(menu, "Modificar Datos");
		ModificarDatosUsuario vacia = ventana(ModificarDatosUsuario.class);
		esperar(() -> ModificarDatosUsuario.passwordField.getText().equals("pw"));
		// The checkbox is found by the start of its HTML label, because buscar compares with
		// startsWith.
		SwingUtilities.invokeAndWait(buscar(vacia, JCheckBox.class, "<HTML>Modificar<p> Contr")::doClick);
		escribir(vacia, 1, "");
		escribir(vacia, 2, "");
		escribir(vacia, 4, "R");
		clic(vacia, "Modificar Datos");
		assertEquals("Primero debes llenar el campo 'Contraseña'", Prueba.dialogo());
		salir(menu);
		esperar(() -> !Prueba.conectado("nora"));
		// Logging in again with pw shows that none of the three attempts changed the stored
		// password.
		assertEquals("4", new Conexion(puerto).pedir("3-nora-pw"));
	}
}
