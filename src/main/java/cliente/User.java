package cliente;

import java.net.Socket;

public class User
{
	public String usuario;
	protected Socket socketCliente;
	
	public User()
	{
		super();
		usuario = "";
		socketCliente = null;
	}
	
	public User(String usuario, Socket socketCliente)
	{
		this.usuario = usuario;
		this.socketCliente = socketCliente;
	}

	@Override
	public String toString() {
		return "User=" + usuario + ", socketCliente=" + socketCliente;
	}
	
}
