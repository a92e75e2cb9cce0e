/*
 * Static JDBC helpers that the server thread uses to read and write the Jugador, Logueo and
 * Historial tables. Each method opens its own ConnectionManager in try-with-resources, binds
 * parameters into a prepared statement, runs it and closes the statement and the connection before
 * returning, so calls share no state and can come in any order. HiloServidor checks that a name
 * exists with buscarJugador before it compares the password from listarUnJugadorDeterminado or
 * inserts with insertarJugador. A SQLException is printed and becomes an empty string, false, or
 * nothing at all.
 */
package servidor;

import cliente.Jugador;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConsultasDB {
	
	/**
	 * Returns the pass column for usuario. If several rows match, the loop keeps the last one. If
	 * none match, the result is whatever a fresh Jugador holds. On a SQLException it returns "",
	 * so HiloServidor confirms the name with buscarJugador first and then compares the typed
	 * password against this value.
	 */
	public static String listarUnJugadorDeterminado(String usuario) {
		try (ConnectionManager cm = new ConnectionManager()) {
			PreparedStatement pstm = cm.getCon().prepareStatement(
					"SELECT * FROM Jugador WHERE user = ?");
			pstm.setString(1, usuario);
			ResultSet rs = pstm.executeQuery();
			Jugador jug = new Jugador();
			while (rs.next()) {
				jug.setUsuario(rs.getString("user"));
				jug.setContraseña(rs.getString("pass"));
			}
			rs.close();
			pstm.close();
			cm.Desconectar();
			return jug.getContraseña();
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Binds the five values in column order. HiloServidor calls this only after buscarJugador
	 * returned false, so a name is not inserted twice from there. Errors are only printed, so the
	 * caller cannot tell whether the row was written.
	 */
	public static void insertarJugador(String usuario, String contraseña, String pregunta,
			String respuesta, String sexo) {
		try (ConnectionManager cm = new ConnectionManager()) {
			PreparedStatement pstm = cm
					.getCon().prepareStatement(
							"INSERT INTO Jugador(user, pass, pregunta, respuesta, sexo) VALUES(?, ?, ?, ?, ?)");
			pstm.setString(1, usuario);
			pstm.setString(2, contraseña);
			pstm.setString(3, pregunta);
			pstm.setString(4, respuesta);
			pstm.setString(5, sexo);
			pstm.execute();
			pstm.close();
			cm.Desconectar();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Agrega en la tabla los datos del usuario cuando accede al servidor
	 * 
	 * @param usuario
	 */
	public static void registrarLogueo(String usuario) {
		try (ConnectionManager cm = new ConnectionManager()) {
			// The subselect turns the user name into its idJugador, so Logueo stores the id rather
			// than the name. If no player matches, the subselect yields NULL for that column.
			PreparedStatement pstm = cm.getCon().prepareStatement(
					"INSERT INTO Logueo ( idJugador) VALUES ( (SELECT idJugador AS R FROM Jugador AS J WHERE J.user = ?))");
			pstm.setString(1, usuario);
			pstm.execute();
			pstm.close();
			cm.Desconectar();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void registrarPartida(String jugador, String oponente, String resultado) {
		try (ConnectionManager cm = new ConnectionManager()) {
			// Two independent subselects resolve the player and the opponent to ids, in parameter
			// order jugador then oponente. resultado is stored as given;
			// mostrarEstadisticasDeUsuario later counts the values 'G', 'E', 'P' and 'C'.
			PreparedStatement pstm = cm
					.getCon()
					.prepareStatement(
							"INSERT INTO Historial ( idJugador,idOponente,resultado) VALUES ( (SELECT idJugador AS R FROM Jugador AS J WHERE J.user = ?),"
									+ "(SELECT idJugador AS R2 FROM Jugador AS J2 WHERE J2.user = ?),?)");
			pstm.setString(1, jugador);
			pstm.setString(2, oponente);
			pstm.setString(3, resultado);
			pstm.execute();
			pstm.close();
			cm.Desconectar();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A single row is enough to return true. A SQLException also gives false, which HiloServidor
	 * reads as "not registered".
	 */
	public static boolean buscarJugador(String usuario) {
		try (ConnectionManager cm = new ConnectionManager()) {
			PreparedStatement pstm = cm.getCon().prepareStatement(
					"SELECT user FROM Jugador WHERE user = ?");
			pstm.setString(1, usuario);
			ResultSet rs = pstm.executeQuery();
			boolean jugExist = false;
			if (rs.next()) {
				jugExist = true;
			}
			rs.close();
			pstm.close();
			cm.Desconectar();
			return jugExist;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static void modificarDatosJugador(String usuario, String pass) {
		try (ConnectionManager cm = new ConnectionManager()) {
			PreparedStatement pstm = cm
					.getCon()
					.prepareStatement("UPDATE Jugador SET pass = ? WHERE user = ?");
			// Parameters are bound by index, not by the order of these lines. Index 1 is the new
			// pass in SET and index 2 is the user in WHERE. Swapping the indexes would match rows
			// whose user equals the new password.
			pstm.setString(2, usuario);
			pstm.setString(1, pass);
			pstm.execute();
			pstm.close();
			cm.Desconectar();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Devuelve "usuario-jugadas-ganadas-empatadas-perdidas"
	 */
	public static String mostrarEstadisticasDeUsuario(String usuario) {
		// Four COUNT queries run one after another on the same connection, and each count is
		// appended with a "-" between them. The first count excludes 'C' results. For example,
		// Historial rows G, G, P and C for ana give "ana-3-2-0-1". If a query fails, the string
		// built so far is returned, for example just "ana-".
		String cadena = usuario + "-";
		try (ConnectionManager cm = new ConnectionManager()) {
			PreparedStatement pstm = cm.getCon()
					.prepareStatement("SELECT COUNT(*) AS J FROM historial as h where h.resultado <> 'C' AND h.idJugador = (SELECT idJugador AS R FROM Jugador AS J WHERE J.user = ?)");
			pstm.setString(1, usuario);
			ResultSet rs = pstm.executeQuery();
			cadena += rs.getString("J") + "-";
			pstm.close();
			pstm = cm.getCon()
					.prepareStatement("SELECT COUNT(*) AS G FROM historial as h where h.resultado = 'G' AND h.idJugador = (SELECT idJugador AS R FROM Jugador AS J WHERE J.user = ?)");
			pstm.setString(1, usuario);
			rs = pstm.executeQuery();
			cadena += rs.getString("G") + "-";
			pstm.close();
			pstm = cm.getCon()
					.prepareStatement("SELECT COUNT(*) AS E FROM historial as h where h.resultado = 'E' AND h.idJugador = (SELECT idJugador AS R FROM Jugador AS J WHERE J.user = ?)");
			pstm.setString(1, usuario);
			rs = pstm.executeQuery();
			cadena += rs.getString("E") + "-";
			pstm.close();
			pstm = cm.getCon()
					.prepareStatement("SELECT COUNT(*) AS P FROM historial as h where h.resultado = 'P' AND h.idJugador = (SELECT idJugador AS R FROM Jugador AS J WHERE J.user = ?)");
			pstm.setString(1, usuario);
			rs = pstm.executeQuery();
			cadena += rs.getString("P");

			rs.close();
			pstm.close();
			cm.Desconectar();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cadena;
	}
	
	public static String enviarDatosDeUsuario(String usuario) {
		// Appends the pass and a "-" for each matching row. For example, a single row gives
		// "ana-x-", and no match or an error gives just "ana-".
		String cadena = usuario + "-";
		try (ConnectionManager cm = new ConnectionManager()) {
			PreparedStatement pstm = cm.getCon()
					.prepareStatement("SELECT * FROM Jugador AS J WHERE J.user = ?");
			pstm.setString(1, usuario);
			ResultSet rs = pstm.executeQuery();
			while (rs.next()) {
				cadena += rs.getString("pass") + "-";
			}

			rs.close();
			pstm.close();
			cm.Desconectar();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cadena;
	}
	
	public static void modificarEstadoJugador(String user, String estado) {
		// Writes the estado column for the named user. HiloServidor sets it to "A" when a login
		// succeeds.
		try (ConnectionManager cm = new ConnectionManager()) {
			PreparedStatement pstm = cm.getCon().prepareStatement(
					"UPDATE JUGADOR SET estado = ? WHERE user = ?");
			pstm.setString(1, estado);
			pstm.setString(2, user);
			pstm.execute();
			pstm.close();
			cm.Desconectar();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
