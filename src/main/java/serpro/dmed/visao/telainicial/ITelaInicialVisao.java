/*
 * Exposes to callers of the view which of the five EOpcao options was selected, plus three String
 * values.
 */
package serpro.dmed.visao.telainicial;

public interface ITelaInicialVisao {
	
	EOpcao getOpcao();
	
	String getNi();
	
	String getInTipo();
	
	String getAnoCalendario();
	
	enum EOpcao {
		
		CRIAR,
		
		IMPORTAR,
		
		ABRIR,
		
		RESTAURAR_BACKUP,
		
		NENHUMA;
	}
}
