package de.seldenia.nick.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A connection to the MySQL database that holds the Nick table. The JDBC driver is the server's.
 */
public class MySQL {
	private Connection connection;

	/**
	 * @param host the MySQL server, with ":port" when it is not 3306
	 * @throws SQLException when it can't connect
	 */
	public MySQL(String host, String database, String user, String password) throws SQLException {
		connection = DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, user, password);
	}

	public void update(String qry) {
		try (Statement st = connection.createStatement()) {
			st.executeUpdate(qry);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ResultSet query(String qry) throws SQLException {
		return connection.createStatement().executeQuery(qry);
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
