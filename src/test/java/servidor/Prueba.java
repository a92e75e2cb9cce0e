/*
 * Shared helpers for the GUI and protocol tests. Component lookups walk the Swing tree
 * recursively, and waits poll a condition every 20 ms for up to 10 seconds, failing the test on
 * timeout. iniciarServidor points the zombierush.db property at a fresh temporary file before
 * opening a Servidor, so every ConnectionManager created afterward uses that file, including the
 * one in consulta. Conexion speaks the server's framing, one writeUTF string per message.
 */
package servidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Lo que las pruebas comparten: ventanas, un servidor en marcha y un cliente del protocolo. */
public class Prueba {

	/** El primer componente de la clase dada cuyo texto empieza con el dado (cualquiera si texto es null). */
	public static <T extends Component> T buscar(Container c, Class<T> clase, String texto) {
		// The search is depth-first in getComponents order, so when several components match, the
		// earliest added one wins, even inside nested panels.
		for (Component hijo : c.getComponents()) {
			// Components other than buttons and text components count as having no text.
			if (clase.isInstance(hijo) && (texto == null || texto(hijo).startsWith(texto)))
				return clase.cast(hijo);
			if (hijo instanceof Container) {
				T t = buscar((Container) hijo, clase, texto);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private static String texto(Component c) {
		return c instanceof AbstractButton ? ((AbstractButton) c).getText()
				: c instanceof JTextComponent ? ((JTextComponent) c).getText() : "";
	}

	/** La ultima ventana visible de esa clase, esperandola si hace falta. */
	public static <T extends Window> T ventana(Class<T> clase) {
		// A one-element array lets the lambda store its result, since captured locals must be
		// effectively final.
		Window[] encontrada = new Window[1];
		esperar(() -> {
			// Every visible match overwrites the previous one, so the last in getWindows order is
			// returned.
			for (Window w : Window.getWindows())
				if (clase.isInstance(w) && w.isVisible())
					encontrada[0] = w;
			return encontrada[0] != null;
		});
		return clase.cast(encontrada[0]);
	}

	/** Aprieta el boton sin esperar: su accion puede abrir un dialogo modal. */
	public static void clic(Container c, String boton) {
		AbstractButton b = buscar(c, AbstractButton.class, boton);
		// invokeLater returns at once; invokeAndWait would block here until a modal dialog opened
		// by the click was closed.
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void escribir(Container c, int n, String texto) throws Exception {
		// setText runs on the event thread and the call waits for it, so the next step sees the
		// new text.
		SwingUtilities.invokeAndWait(() -> campo(c, n).setText(texto));
	}

	/** El campo de texto numero n de la ventana, en el orden en que se agregaron. */
	public static JTextComponent campo(Container c, int n) {
		// Fields are collected again on each call, in depth-first order, so index n shifts if the
		// window adds or removes text components.
		java.util.List<JTextComponent> campos = new java.util.ArrayList<>();
		juntar(c, campos);
		return campos.get(n);
	}

	private static void juntar(Container c, java.util.List<JTextComponent> campos) {
		for (Component hijo : c.getComponents())
			if (hijo instanceof JTextComponent)
				campos.add((JTextComponent) hijo);
			else if (hijo instanceof Container)
				juntar((Container) hijo, campos);
	}

	/** Cierra el dialogo que esta a la vista y devuelve su mensaje. */
	public static String dialogo() throws Exception {
		JDialog d = ventana(JDialog.class);
		JOptionPane panel = buscar(d, JOptionPane.class, null);
		String mensaje = String.valueOf(panel.getMessage());
		// Setting the pane's value closes its dialog the way pressing OK would; the message is
		// read beforehand.
		SwingUtilities.invokeAndWait(() -> panel.setValue(JOptionPane.OK_OPTION));
		return mensaje;
	}

	public static void esperar(BooleanSupplier condicion) {
		long fin = System.currentTimeMillis() + 10000;
		while (!condicion.getAsBoolean()) {
			// assertTrue fails with a message once the deadline passes, so a condition that never
			// holds fails the test instead of hanging it.
			assertTrue(System.currentTimeMillis() < fin, "no se cumplio a tiempo");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static int puertoLibre() throws IOException {
		// The socket is closed before returning, which frees the port for the Servidor to bind.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Una base vacia y un Servidor iniciado con su boton; devuelve el puerto. */
	public static int iniciarServidor() throws Exception {
		File base = File.createTempFile("zombierush", ".db");
		// The property must be set before the Servidor opens any connection; deleteOnExit removes
		// the file when the JVM ends.
		base.deleteOnExit();
		System.setProperty("zombierush.db", base.getPath());
		int puerto = puertoLibre();
		Servidor s = abrirServidor();
		// The port field is found by its initial text, 10000.
		buscar(s, JTextComponent.class, "10000").setText(String.valueOf(puerto));
		clic(s, "Iniciar Servidor");
		// The Iniciar button turning disabled marks that the server is listening.
		esperar(() -> !buscar(s, AbstractButton.class, "Iniciar").isEnabled());
		return puerto;
	}

	/** La ventana del servidor, a la vista y sin iniciar. */
	public static Servidor abrirServidor() throws Exception {
		Servidor[] s = new Servidor[1];
		SwingUtilities.invokeAndWait(() -> {
			s[0] = new Servidor();
			s[0].setVisible(true);
		});
		return s[0];
	}

	/** El primer valor que da la consulta, con el usuario como parametro. */
	public static String consulta(String sql, String usuario) throws SQLException {
		ConnectionManager cm = new ConnectionManager();
		// A new ConnectionManager opens the same file the server uses, found through the system
		// property.
		java.sql.PreparedStatement pstm = cm.getCon().prepareStatement(sql);
		pstm.setString(1, usuario);
		ResultSet rs = pstm.executeQuery();
		// Null when the query returns no row.
		String valor = rs.next() ? rs.getString(1) : null;
		cm.Desconectar();
		return valor;
	}

	public static boolean conectado(String usuario) {
		// A User with a null socket serves only as the key looked up in usuariosOn.
		return Servidor.usuariosOn.contains(new cliente.User(usuario, null));
	}

	/** Un cliente del protocolo: writeUTF / readUTF. */
	public static class Conexion {
		Socket socket;
		DataOutputStream salida;
		DataInputStream entrada;

		public Conexion(int puerto) throws IOException {
			socket = new Socket("localhost", puerto);
			// A 10 second read timeout makes a missing reply fail the test with
			// SocketTimeoutException instead of blocking forever.
			socket.setSoTimeout(10000);
			salida = new DataOutputStream(socket.getOutputStream());
			entrada = new DataInputStream(socket.getInputStream());
		}

		public void enviar(String mensaje) throws IOException {
			salida.writeUTF(mensaje);
		}

		public String recibir() throws IOException {
			return entrada.readUTF();
		}

		/** Lee hasta el primer mensaje que empieza con ese prefijo. */
		public String esperar(String prefijo) throws IOException {
			// Messages with any other prefix, such as broadcasts to all clients, are read and
			// dropped.
			String m;
			do
				m = recibir();
			while (!m.startsWith(prefijo));
			return m;
		}

		public String pedir(String mensaje) throws IOException {
			// Returns whatever arrives next, so a pushed message reaching this socket before the
			// reply would be returned in its place.
			enviar(mensaje);
			return recibir();
		}
	}
}
