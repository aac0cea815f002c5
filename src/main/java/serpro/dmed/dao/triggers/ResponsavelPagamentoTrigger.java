package serpro.dmed.dao.triggers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Keeps the count in TB_TOTAL_RESPONSAVEL_PGTO in step with the rows the trigger watches. Each
 * insert adds one and each delete subtracts one; updates do not touch it.
 */
public class ResponsavelPagamentoTrigger extends AbstractTrigger {
	
	public ResponsavelPagamentoTrigger() {
	}

	@Override
	protected void afterInsert(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
		try (Statement stmt = conn.createStatement()) {
			// With no WHERE clause, every row of the counter table changes, inside the transaction
			// of the triggering statement.
			stmt.executeUpdate("UPDATE TB_TOTAL_RESPONSAVEL_PGTO TRP SET TRP.TTRP_COUNT = TRP.TTRP_COUNT + 1");
		}
	}
	
	@Override
	protected void afterDelete(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
		try(Statement stmt = conn.createStatement()){
			stmt.executeUpdate("UPDATE TB_TOTAL_RESPONSAVEL_PGTO TRP SET TRP.TTRP_COUNT = TRP.TTRP_COUNT - 1");
		}
	}
}
