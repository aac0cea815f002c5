package serpro.dmed.dao.triggers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Keeps TTTI_COUNT in TB_TOTAL_TITULAR in step with the rows the trigger watches. Each insert adds
 * one and each delete subtracts one; updates do not change it.
 */
public class TitularPlanoTrigger extends AbstractTrigger {


	public TitularPlanoTrigger() {
	}

	@Override
	protected void afterInsert(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
		try(Statement stmt = conn.createStatement()){
			// The statement uses the trigger's own connection and has no WHERE clause, so every
			// row of the counter table is adjusted.
			stmt.executeUpdate("UPDATE TB_TOTAL_TITULAR TTP SET TTP.TTTI_COUNT = TTP.TTTI_COUNT + 1");
		}
	}
	
	@Override
	protected void afterDelete(Connection conn, ResultSet oldRow, ResultSet newRow) throws SQLException {
		try(Statement stmt = conn.createStatement()){
			stmt.executeUpdate("UPDATE TB_TOTAL_TITULAR TTP SET TTP.TTTI_COUNT = TTP.TTTI_COUNT - 1");
		}
	}
}
