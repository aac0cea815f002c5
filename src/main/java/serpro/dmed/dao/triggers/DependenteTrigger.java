/*
 * Keeps the count in TB_TOTAL_DEPENDENTES in step with the rows the trigger watches. An insert
 * adds one, a delete subtracts one, and updates leave it unchanged.
 */
package serpro.dmed.dao.triggers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DependenteTrigger extends AbstractTrigger {
	
	public DependenteTrigger() {
	}

	@Override
	protected void afterInsert(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
		try(Statement stmt = conn.createStatement()){
			// The statement runs on the trigger's own connection, so it is part of the same
			// transaction. With no WHERE clause, every row of the table is adjusted.
			stmt.executeUpdate("UPDATE TB_TOTAL_DEPENDENTES TD SET TD.TTDE_COUNT = TD.TTDE_COUNT + 1");
		}
	}
	
	@Override
	protected void afterDelete(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
		try(Statement stmt = conn.createStatement()){
			stmt.executeUpdate("UPDATE TB_TOTAL_DEPENDENTES TD SET TD.TTDE_COUNT = TD.TTDE_COUNT - 1");
		}
	}
}
