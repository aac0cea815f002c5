/*
 * Holds the settings a table reads when it builds each column: width, header title, horizontal
 * alignment, cell editor, and whether the width is also a fixed maximum. The values are plain
 * fields with getters, and every field except the max-width flag can be changed after
 * construction.
 */
package serpro.dmed.visao.componentes.tabela;

import javax.swing.DefaultCellEditor;

public class DmedColuna {
	
	/**
	 * Width in pixels, used as both the preferred and the minimum width, and also as the maximum
	 * when isMaxWidth is true.
	 */
	private int tamanho;
	private String titulo;
	private int alinhamentoHorizontal;
	private DefaultCellEditor editor;
	private boolean isMaxWidth;
	
	public DmedColuna(int tamanho, String titulo, int alinhamentoHorizontal, DefaultCellEditor editor, boolean isMaxWidth){
		this.tamanho = tamanho;
		this.titulo = titulo;
		this.alinhamentoHorizontal = alinhamentoHorizontal;
		this.editor = editor;
		this.isMaxWidth = isMaxWidth;
	}
	
	public int getTamanho(){
		return tamanho;
	}
	
	public String getTitulo(){
		return titulo;
	}
	
	public int getAlinhamentoHorizontal(){
		return alinhamentoHorizontal;
	}
	
	public DefaultCellEditor getEditor(){
		return editor;
	}
	
	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public void setAlinhamentoHorizontal(int alinhamentoHorizontal) {
		this.alinhamentoHorizontal = alinhamentoHorizontal;
	}

	public void setEditor(DefaultCellEditor editor) {
		this.editor = editor;
	}

	public boolean isMaxWidth() {
		return isMaxWidth;
	}

}
