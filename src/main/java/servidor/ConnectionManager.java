/*
 * Opens one SQLite connection on the first getCon call and keeps it until Desconectar or close, so
 * the class works with try-with-resources. The static baseCreada remembers the last file whose
 * tables were created. The CREATE TABLE statements therefore run once per file path instead of on
 * every new connection, and pointing the property at another file makes them run again.
 */
package servidor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Una conexion a la base SQLite de los jugadores. El archivo se toma de la
 * propiedad "zombierush.db" (por defecto zombierush.db en la carpeta actual) y
 * sus tablas se crean la primera vez que se abre.
 */
public class ConnectionManager implements AutoCloseable {

	private static String baseCreada;
	private Connection con;

	public Connection getCon() throws SQLException {
		if (con == null) {
			String archivo = System.getProperty("zombierush.db", "zombierush.db");
			con = DriverManager.getConnection("jdbc:sqlite:" + archivo);
			// The equals call on archivo also covers the first open, when baseCreada is still
			// null.
			if (!archivo.equals(baseCreada)) {
				Statement st = con.createStatement();
				st.executeUpdate("CREATE TABLE IF NOT EXISTS Jugador (idJugador INTEGER PRIMARY KEY, "
						+ "user TEXT, pass TEXT, pregunta TEXT, respuesta TEXT, sexo TEXT, estado TEXT)");
				st.executeUpdate("CREATE TABLE IF NOT EXISTS Logueo (idJugador INTEGER)");
				st.executeUpdate("CREATE TABLE IF NOT EXISTS Historial (idJugador INTEGER, idOponente INTEGER, resultado TEXT)");
				st.close();
				baseCreada = archivo;
			}
		}
		return con;
	}

	public void Desconectar() throws SQLException {
		if (con != null) {
			con.close();
			// Clearing the field lets a later getCon open a fresh connection.
			con = null;
		}
	}

	// try-with-resources la cierra tambien cuando una consulta falla
	@Override
	public void close() throws SQLException {
		Desconectar();
	}
}
