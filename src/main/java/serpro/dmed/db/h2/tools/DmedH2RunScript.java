/*
 * Runs an H2 SQL script file against a database through RunScript.execute, passing a null charset
 * and true so statement errors do not stop the run.
 */
package serpro.dmed.db.h2.tools;

import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.SQLException;

import org.h2.tools.RunScript;

public class DmedH2RunScript extends RunScript {
	
	public static void executarEmSilencio(String url, String user, String password, String fileName) throws SQLException {
		RunScript rs = new RunScript();
		rs.setOut(new PrintStream(new OutputStream() {
		    @Override
		    public void write(int b) { }
		}));
		
		RunScript.execute(url, user, password, fileName, null, true);
	}

}
