/*
 * Holds the program's JPA state in static fields. There is one factory and EntityManager for the
 * MASTER database, and one factory for the current declarant database with three EntityManagers
 * drawn from it. Factories and managers are created on first use; getEmfMaster first builds the
 * MASTER and base files from classpath scripts when they are absent. Each setEmfDmed variant
 * closes the previous declarant factory and its managers, notifies observers, builds a factory
 * from a property map and opens the main manager. The maps point at H2 files under the working
 * directory's dados folder, reached through either the multitenant provider or a direct JDBC URL.
 */
package serpro.dmed.db;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.db.h2.tools.DmedH2RunScript;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.DmedRuntimeException;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.Utils;

/**
 * Gerencia as conexões com o banco de dados, utilizando o Hibernate e o padrão multitenant.
 */
public class HibernateUtil {

	private static Logger LOGGER = LogManager.getLogger(HibernateUtil.class);

	/**
	 * These switches are read only when a property map is built or an observer is added. A change
	 * therefore affects only factories created later.
	 */
	public static boolean OPCAO_LOG4JDBC_REMIX = false;
	public static boolean OPCAO_SHOW_SQL = false;
	public static boolean OPCAO_MULTITENANT = true;
	public static boolean OPCAO_POOL_C3PO = false;
	public static boolean OPCAO_OBSERVER = true;

	private static final String SENHA_BANCO = "masterkey";
	private static final String USUARIO_BANCO = "admin";

	private static final String PU_MASTER = "pu-master";
	private static final String PU_DMED = "pu-dmed";

	private static final String PREFIXO_CONEXAO_BANCO = "jdbc:h2:nio:";

	/**
	 * IFEXISTS=TRUE makes the connection fail when the file is missing instead of creating an
	 * empty database.
	 */
	private static final String SUFIXO_CONEXAO_BANCO_EXISTENTE = 
			";TRACE_LEVEL_FILE=0;"
			+ "IFEXISTS=TRUE;"
			+ "CACHE_SIZE=131072;"
			+ "CACHE_TYPE=TQ;"
			+ "REUSE_SPACE=FALSE;"
			;

	/**
	 * Without IFEXISTS, H2 creates the file. criarBancoDoScript uses this suffix, and so does
	 * setModoCriarBanco.
	 */
	private static final String SUFIXO_CONEXAO_BANCO_NOVO = 
			";TRACE_LEVEL_FILE=0;"
			+ "REUSE_SPACE=FALSE"
			;

	private static EntityManagerFactory emfMaster; // BD master
	private static EntityManagerFactory emfDmed;	// BD declarante
	private static EntityManager entityManagerDmed; // banco declarante. Importante que seja uma variável estática. Isso significa que só existirá
	// uma nessa classe, por isso ela está em uma classe utilitária.
	private static EntityManager entityManagerMaster; // Importante que seja uma variável estática. Isso significa que só existirá uma
	// nessa classe, por isso ela está em uma classe utilitária.

	private static EntityManager entityPai;
	/**
	 * A manager separate from entityManagerDmed, drawn from the same factory, so its persistence
	 * context is independent. It is cleared and dropped along with the others in setEmfDmedNULL.
	 */
	private static EntityManager entityFilhos;

	/**
	 * The full path, without ".mv.db", of the last database whose properties were built. Building
	 * the MASTER properties overwrites it too.
	 */
	private static String arquivoCorrente="";

	private static String sufixoConexaoBanco = SUFIXO_CONEXAO_BANCO_EXISTENTE;

	private static HibernateUtilObservable observable = new HibernateUtilObservable();

	private HibernateUtil() {
	}

	private static EntityManagerFactory getEmfMaster() throws PersistenceException {
		if(emfMaster == null) {
			// On first use, MASTER and the template BASE are made from the shipped scripts.
			if(!bancoMasterExisteFisicamente()) {
				criarBancoDoScript(getPathBanco("MASTER"), "classpath:db/master.sql");
			}
			// The base template is checked on its own, so a missing base file is rebuilt even when
			// MASTER exists.
			if(!new File(getPathBanco(Constantes.BANCO_BASE) + ".mv.db").exists()) {
				criarBancoDoScript(getPathBanco(Constantes.BANCO_BASE), "classpath:db/dmed.sql");
			}
			emfMaster = Persistence.createEntityManagerFactory(PU_MASTER, getPropertiesSomenteNomeSemCaminho("MASTER"));
		}
		return emfMaster;
	}
	
	/**
	 * Opened once and reused. If the database is in use, an error is shown and the program exits
	 * with status 1. Any other PersistenceException is dropped and null is returned.
	 */
	public static EntityManager createEmMaster() {
		if(entityManagerMaster == null) {
			try {
				entityManagerMaster = getEmfMaster().createEntityManager();
			} catch(PersistenceException e) {
				// Hibernate 5.6 wraps H2's error (a SQLException) twice.
				int i = ExceptionUtils.indexOfType(e, SQLException.class);
				if(i >= 0 && ExceptionUtils.getThrowables(e)[i].getMessage().contains("Database may be already in use")) {
					LOGGER.error("Erro ao tentar abrir o banco MASTER: " + ExceptionUtils.getThrowables(e)[i].getMessage());
					ExibidorErro.exibirErro("O programa Dmed 2024 está em execução.");
					Utils.sair(1);
				}
			}
		}
		return entityManagerMaster;
	}

	/**
	 * If no declarant factory exists yet, getEmfDmed opens one on the file named by
	 * arquivoCorrente first.
	 */
	public static EntityManager createEmDmed() {
		if(entityManagerDmed == null) {
			entityManagerDmed = getEmfDmed().createEntityManager();
		}
		return entityManagerDmed;
	}
	

	public static EntityManagerFactory getEmfDmed() {
		if(emfDmed == null) {
			// Quer dizer que o banco não foi informado. Desse modo, conectar com 
			// o banco que foi usado por último.
			setEmfDmedCaminhoCompleto(arquivoCorrente);
		}
		return emfDmed;
	}

	/**
	 * Managers are cleared and closed before the factory, whose second-level cache is emptied
	 * before it is closed. Observers are notified even when no factory was open, so holders of old
	 * EntityManager references can drop them.
	 */
	public static void setEmfDmedNULL() {
		setEntityManagerDmedNULL();
		setEntityManagerFilhosNULL();
		setEntityManagerPaiNULL();
		if(emfDmed != null) {
			emfDmed.getCache().evictAll();
			emfDmed.close();
			emfDmed = null;
		}
		if(OPCAO_OBSERVER) {
			observable.notificarNovoEntityManager();
		}
	}


	/**
	 * Abre conexão com o banco de dados informado pelo nome.
	 * 
	 * @param nomeBanco
	 * @throws PersistenceException
	 */
	public static void setEmfDmed(String nomeBanco) throws PersistenceException {
		// The previous database is closed first. If creating the new factory throws, emfDmed stays
		// null.
		setEmfDmedNULL();
		emfDmed = Persistence.createEntityManagerFactory(PU_DMED, getPropertiesSomenteNomeSemCaminho(nomeBanco));
		createEmDmed();
	}
	
	public static void setEmfDmedCaminhoCompleto(String nomeBanco) throws PersistenceException {
		setEmfDmedNULL();
		emfDmed = Persistence.createEntityManagerFactory(PU_DMED, getPropertiesComCaminhoCompleto(nomeBanco));
		createEmDmed();
	}

	/**
	 * Abre conexão com o banco de dados do declarante.
	 * 
	 * @param anoCalendario
	 * @param niDeclarante
	 * @throws PersistenceException
	 */
	public static void setEmfDmed(String anoCalendario, String niDeclarante) throws PersistenceException {
		setEmfDmedNULL();
		emfDmed = Persistence.createEntityManagerFactory(PU_DMED, getProperties(anoCalendario, niDeclarante));
		createEmDmed();
	}

	private static Map<String, String> getProperties(String anoCalendario, String niDeclarante) {
		// For example, ano "2023" and NI "111" give "DMED20241112023", which is then resolved
		// under the dados folder.
		String db = getNomeBanco(anoCalendario, niDeclarante);
		return getPropertiesSomenteNomeSemCaminho(db);
	}
	
	private static Map<String, String> getPropertiesComCaminhoCompleto(String db) {
		// For example, ".../dados/ABC.mv.db" becomes ".../dados/ABC". H2 adds the extension
		// itself.
		if(db.endsWith(".mv.db")) {
			db = db.replace(".mv.db", "");
		}
		LOGGER.info("Conectando em " + db);
		arquivoCorrente = db;
		Map<String, String> dbProps = new HashMap<String, String>();
		// Essa propriedade faz com que todo acesso a banco seja logado.
		if(OPCAO_SHOW_SQL) {
			dbProps.put("hibernate.show_sql", "true");
		}
		// MASTER always gets a direct JDBC URL. In multitenant mode the map holds no URL, and the
		// named provider class supplies the connections.
		if(OPCAO_MULTITENANT && !db.endsWith("MASTER")) {
			dbProps.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
			dbProps.put("hibernate.multiTenancy", "DATABASE");
			dbProps.put("hibernate.multi_tenant_connection_provider", 
					"serpro.dmed.db.h2.DmedMultiTenantConnectionProvider"
			);
			dbProps.put("hibernate.tenant_identifier_resolver", 
					"serpro.dmed.db.h2.DmedMultiTenantConnectionProvider"
			);
			return dbProps;
		} else {
			// Propriedades necessárias para todos os bancos sem uso de Multitenat
			dbProps.put("hibernate.connection.driver_class", "org.h2.Driver");
			dbProps.put("hibernate.connection.url", PREFIXO_CONEXAO_BANCO + db + sufixoConexaoBanco);
			dbProps.put("hibernate.connection.username", USUARIO_BANCO);
			dbProps.put("hibernate.connection.password", SENHA_BANCO);
			dbProps.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
			dbProps.put("hibernate.connection.isolation", String.valueOf(Connection.TRANSACTION_READ_COMMITTED)); // Connection.TRANSACTION_READ_COMMITTED = 2
			// Stops Hibernate from querying JDBC metadata while the factory starts.
			dbProps.put("hibernate.temp.use_jdbc_metadata_defaults", "false");

			// Replaces the driver and URL set above, wrapping the same H2 URL in the log4jdbc spy
			// driver.
			if (OPCAO_LOG4JDBC_REMIX) {
				dbProps.put("hibernate.connection.driver_class", "net.sf.log4jdbc.DriverSpy");
				dbProps.put("hibernate.connection.url",	"jdbc:log4jdbc:h2:nio:" + db + sufixoConexaoBanco);
			}

			if (OPCAO_POOL_C3PO) {
				dbProps.put("hibernate.c3p0.min_size", "1");
				dbProps.put("hibernate.c3p0.max_size", "5");
				dbProps.put("hibernate.c3p0.acquire_increment", "1");
				dbProps.put("hibernate.c3p0.idle_test_period", "3000");
				dbProps.put("hibernate.c3p0.max_statements", "50");
				dbProps.put("hibernate.c3p0.timeout", "0");
				dbProps.put("hibernate.c3p0.acquireRetryAttempts", "0");
			}
			return dbProps;
		}
	}

	private static Map<String, String> getPropertiesSomenteNomeSemCaminho(String sdb) {
		String db = getPathBanco(sdb);
		return getPropertiesComCaminhoCompleto(db);
	}
	
	public static String getNomeBanco(String anoCalendario, String niDeclarante) {
		return "DMED2024" + niDeclarante + anoCalendario;
	}

	/**
	 * new File("").getAbsolutePath() is the working directory. "MASTER" becomes
	 * "<cwd>/dados/MASTER", with no extension.
	 */
	private static String getPathBanco(String fdb) {
		File file = new File("");
		String pathDb = file.getAbsolutePath() + File.separator + "dados" + File.separator + fdb;
		return pathDb;
	}

	public static boolean bancoMasterExisteFisicamente() {
		// ".mv.db" is the extension of H2's MVStore data file.
		String db = getPathBanco("MASTER") + ".mv.db";
		File f = new File(db);
		return (f.exists() && !f.isDirectory()) ? true : false;
	}

	public static boolean bancoExisteFisicamente(String anoCalendario, String niDeclarante) {
		String db = getPathBanco(getNomeBanco(anoCalendario, niDeclarante)) + ".mv.db";
		File f = new File(db);
		return (f.exists() && !f.isDirectory()) ? true : false;
	}

	public static <T> void detach(T entity) {
		// entityManagerDmed must already exist, and only an entity it manages is detached.
		if (entityManagerDmed.contains(entity)) {
			entityManagerDmed.detach(entity);
		}
	}


	public static <T> void detachMaster(T entity) {
		// Detaches without the containment check that detach does, and needs entityManagerMaster
		// to be open.
		entityManagerMaster.detach(entity);
	}

	public static EntityManager getEntityManagerDmed() {
		return entityManagerDmed;
	}

	public static EntityManager getEntityManagerMaster() {
		return entityManagerMaster;
	}

	public static <T> void refresh(T entity) {
		T gerenciada = entity;
		if (!entityManagerDmed.contains(entity)) {
			LOGGER.trace("Entidade não estava gerenciada. (" + entity + ")");
			// merge returns a managed copy, and that copy is the one refreshed. A detached
			// instance passed in stays detached and unchanged.
			gerenciada = entityManagerDmed.merge(entity);
		}
		entityManagerDmed.refresh(gerenciada);
	}

	public static <T> boolean isContaisInEmDmed(T entity) {
		if (!entityManagerDmed.contains(entity)) {
			return false;
		}
		return true;
	}

	/**
	 * Created on first use from the current declarant factory. Because setEmfDmedNULL resets it,
	 * the next call binds to the newly opened database.
	 */
	public static EntityManager getEntityPai() {
		if (entityPai == null) {
			entityPai = getEmfDmed().createEntityManager();
		}
		return entityPai;
	}

	public static EntityManager getEntityFilhos() {
		if (entityFilhos == null) {
			entityFilhos = getEmfDmed().createEntityManager();
		}
		return entityFilhos;
	}

	public static void setEntityFilhos(EntityManager entityFilhos) {
		// The previous manager is replaced without being closed or cleared.
		HibernateUtil.entityFilhos = entityFilhos;
	}

	private static void setEntityManagerDmedNULL() {
		// The finally block nulls the field even if clear or close throws, so the next use creates
		// a fresh manager.
		try {
			limparEntityManager(entityManagerDmed);
		} finally {
			entityManagerDmed = null;	
		}
	}

	private static void setEntityManagerFilhosNULL() {
		try {
			limparEntityManager(entityFilhos);
		} finally {
			entityFilhos = null;
		}
	}

	private static void setEntityManagerPaiNULL() {
		try {
			limparEntityManager(entityPai);
		} finally {
			entityPai = null;
		}
	}

	/**
	 * clear detaches every entity before close. A close failure that says "already closed", in the
	 * exception or its direct cause, is ignored. Any other close failure is logged as a warning
	 * and not rethrown.
	 */
	private static void limparEntityManager(EntityManager em) {
		if (em != null && em.isOpen()) {
			em.clear();
			try {
				em.close();
			} catch (RuntimeException e) {
				// Ignora o erro se o entity manager já estava fechado.
				if (e.getMessage() != null && e.getMessage().contains("already closed")) {
					return;
				}
				if (e.getCause() != null && e.getCause().getMessage() != null
						&& e.getCause().getMessage().contains("already closed")) {
					return;
				}
				LOGGER.warn("Erro ao tentar limpar o entity manager " + em, e);
			}
		}
	}

	/**
	 * Unlike setEmfDmedNULL, this closes without clearing and does not notify observers. All six
	 * fields are nulled whether or not closing worked, so later calls reopen everything.
	 */
	public static void closeAll() {
		HibernateUtil.tentaFechar(entityManagerDmed);
		HibernateUtil.tentaFechar(entityManagerMaster);
		HibernateUtil.tentaFechar(entityPai);
		HibernateUtil.tentaFechar(entityFilhos);
		HibernateUtil.tentaFechar(emfDmed);
		HibernateUtil.tentaFechar(emfMaster);
		entityManagerDmed = null;
		entityManagerMaster = null;
		entityPai = null;
		entityFilhos = null;
		emfDmed = null;
		emfMaster = null;
	}
	
	
	/**
	 * Failures are logged only at trace level, so a partly failed shutdown goes on to the next
	 * resource.
	 */
	private static void tentaFechar(EntityManager em) {
		if(em != null && em.isOpen()) {
			try {
				em.close();
			} catch(Exception e) {
				LOGGER.trace("Não foi possível fechar o EntityManager " + em, e);
			}
		}
	}
	

	private static void tentaFechar(EntityManagerFactory emf) {
		if(emf != null && emf.isOpen()) {
			try {
				emf.close();
			} catch(Exception e) {
				LOGGER.trace("Não foi possível fechar o EntityManagerFactory " + emf, e);
			}
		}
	}

	public static String getArquivoCorrente() {
		return arquivoCorrente;
	}


	public static void setArquivoCorrente(String arquivoCorrente) {
		HibernateUtil.arquivoCorrente = arquivoCorrente;
	}
	
	public static void criarBancoDoScript(String caminhoBanco, String caminhoScript) {
		try {
			// replaceAll treats ".mv.db" as a regular expression, so each dot matches any
			// character. The new-database suffix lets H2 create the file.
			String stringConexao = PREFIXO_CONEXAO_BANCO + 
					caminhoBanco.replaceAll(".mv.db", "") + 
					SUFIXO_CONEXAO_BANCO_NOVO;
			
			DmedH2RunScript.executarEmSilencio(stringConexao, USUARIO_BANCO, SENHA_BANCO, caminhoScript);
			
		} catch(SQLException e) {
			LOGGER.error("Erro de SQL na criação do branco a\u00a0 partir do script", e);
			// Every failure, SQL or not, is logged and rethrown as DmedRuntimeException.
			throw new DmedRuntimeException("Erro de SQL na tentativa de criação do banco.", e);
		} catch (Exception e) {
			LOGGER.error("Exception", e);
			throw new DmedRuntimeException("Erro de SQL na tentativa de criação do banco.", e);
		}
	}
	
	/**
	 * After this, every property map built uses a direct URL without IFEXISTS, even for declarant
	 * files. This class has no method that restores the previous settings.
	 */
	public static void setModoCriarBanco() {
		sufixoConexaoBanco = SUFIXO_CONEXAO_BANCO_NOVO;
		OPCAO_MULTITENANT = false;
	}
	
	public static void addObserver(Observer o) {
		// When OPCAO_OBSERVER is false, the observer is never registered, so turning the flag on
		// later will not reach it.
		if(OPCAO_OBSERVER) {
			observable.addObserver(o);
		}
	}

	/**
	 * Unlike closeAll, this leaves the master manager open and keeps both master fields set.
	 */
	public static void finalizar() {
		setEmfDmedNULL();
		if(emfMaster != null && emfMaster.isOpen()) {
			emfMaster.close();	
		}
	}
	
	
	public static boolean isConectadoBancoDeclarante(String ni, String anoCalendario) {
		String nomeCompletoArquivoCorrente = getArquivoCorrente() + ".mv.db";
		// getEmfDmed opens the last-used file if no declarant factory exists, so this check can
		// connect as a side effect.
		if(getEmfDmed() == null || 
				!nomeCompletoArquivoCorrente.equals(Utils.getCaminhCompletoBancoDeclarante(ni, anoCalendario))) {
			return false;
		}
		return true;
	}
	
	public static void abreBDDeclarante(String anoCalendario, String niDeclarante) {
		// Errors are logged and swallowed, so the caller is not told whether the database opened.
		// The finally block restores the cursor in either case.
		try {
			Utils.waitCursorOn();
			LOGGER.info("--- Abrindo Dmed --- NI: " + niDeclarante + " --- Ano-calendário: " + anoCalendario);
			HibernateUtil.setEmfDmed(anoCalendario, niDeclarante);
		} catch (Exception e) {
			LOGGER.error("ERRO ao conectar no banco DMED", e);
			e.printStackTrace();
		} finally {
			Utils.waitCursorOff();
		}
	}
}
