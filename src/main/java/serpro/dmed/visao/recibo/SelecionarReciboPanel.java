/*
 * Builds a Swing panel that lists receipt rows in a sortable table, with a checkbox column for
 * picking rows, a read-only path field and a search button, a status label, and a
 * digital-certificate checkbox. Callers fill the table through incluirLinha, clear it with
 * limparGrid, and reach the widgets through the getters. A TableRowSorter on the shared model is
 * the single place where filtering and sorting happen. The key listeners on the per-column edit
 * fields rebuild its filter through setRowFilter, and sortAscending changes its sort order. The
 * header checkbox renderer reports selection counts back through recibosSelecionados, which
 * subclasses may override.
 */
package serpro.dmed.visao.recibo;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnModelExt;

import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.componentes.CheckBoxHeader;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditCNPJ;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.util.UtilitariosString;

public class SelecionarReciboPanel extends JXPanel{
	public JLabel getLblFiltro() {
		return lblFiltro;
	}
	public void setLblFiltro(JLabel lblFiltro) {
		this.lblFiltro = lblFiltro;
	}
	
	/**
	 * Pixel sizes used by configurarColunas: the checkbox column is pinned to 25 px, and every
	 * other column may be resized only between 35 and 1000 px.
	 */
	private final int TAMANHO_COLUNA_CHECKBOX = 25;
	private final int TAMANHO_MINIMO_COLUNA = 35;
	private final int TAMANHO_MAXIMO_COLUNA = 1000;
	private final int ALTURA_LINHA = 20;
	
	/**
	 * Model column indices, in the same order as columnNames in the constructor; the CNPJ column
	 * is model index 1 and the folder column is model index 8.
	 */
	public final int COLUNA_CHECKBOX = 0;
	public final int COLUNA_CNPJ = 1;
	private final int COLUNA_ANO = 2;
	public final int COLUNA_DATA_GRAVACAO = 3;
	public final int COLUNA_NUMERO_RECIBO = 4;
	private final int COLUNA_TIPO = 5;
	private final int COLUNA_NOME_EMPRESARIAL = 6;
	public final int COLUNA_NOME_ARQUIVO = 7;
	public final int COLUNA_PASTA = 8;
	
	private JXTable table;
	private DefaultTableModel model;
	private JTextField txtFiltro;
	private JLabel lblProcuraDeclaracoes;
	private JButton btnProcurar;
	/**
	 * Shared by setRowFilter, onFiltro and sortAscending, so one filter and one sort order are
	 * active at a time.
	 */
	private TableRowSorter<TableModel> sorter;
	private JEditCNPJ editCNPJ;
	private JEditAlfa editAno;
	private JEditData editDataGravacao;
	private JEditAlfa editTipo;
	private JEditAlfa editNome;
	private JCheckBox chckbxTransmitirUtilizandoCertificao;
	private JLabel lblFiltro;
	private CheckBoxHeader cbHeader;

	public SelecionarReciboPanel() {	
		// Root grid: row 2 (80px) holds the search panel, rows 4 and 5 hold the hidden title and
		// field strips, row 6 grows with the table, and row 8 holds the certificate checkbox.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("80px"),
				FormSpecs.LINE_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("max(15dlu;default)"),}));
		
		String[] columnNames = {"", "CNPJ", "Ano-calendário", "Data de gravação", "Número do recibo", "Tipo", "Nome empresarial", "Nome do arquivo", "Pasta"}; 

		Object[][] data = {};
		
		model = new DefaultTableModel(data, columnNames);
		// Column 0 reports Boolean so the table draws and edits it as a checkbox. All other
		// columns report JLabel.class so they fall to the renderer registered for that class
		// below, unless configurarColunas sets a renderer on the column itself.
		table = new JXTable(model) {
            @Override
            public Class getColumnClass(int column) {
                if (column == 0) {
                    return Boolean.class;
                }
                return JLabel.class;
            }
            
            // Only the checkbox column can be edited; every data cell is read-only.
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
                if (colIndex == 0) {
                	return true;
                }                
                return false;
            }
        };

		table.setFillsViewportHeight(true);
        table.setBorder(null);
        table.setShowGrid(false);
        // With auto-resize off, the preferred widths set in configurarColunas are kept, and the
        // scroll pane scrolls sideways when their sum exceeds the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setDefaultRenderer(JLabel.class, new GridSelecionarReciboRenderer());
        sorter = new TableRowSorter<TableModel>(model);
        table.setRowSorter(sorter);
        
        table.getTableHeader().setReorderingAllowed(false);
        	
        table.setRowHeight(ALTURA_LINHA);
        // Must run after the model and table exist, because it resolves columns by index from the
        // table's column model.
        configurarColunas();
        
		JXPanel panelProcurar = new JXPanel();
		panelProcurar.setBounds(7, 5, 674, 81);
		panelProcurar.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("5px"),
				ColumnSpec.decode("639px"),
				ColumnSpec.decode("right:3px"),
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				RowSpec.decode("26px"),
				RowSpec.decode("fill:25px"),
				RowSpec.decode("29px"),}));
		
		add(panelProcurar, "2, 2, fill, top");
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setCorner("UPPER_RIGHT_CORNER", serpro.dmed.util.Utils.getGridCorner());
		add(scrollPane, "2, 6, fill, fill");
		
		scrollPane.setViewportView(table);	

		lblFiltro = new JLabel("Caminho:");
		lblFiltro.setFont(new Font("Liberation Sans", Font.BOLD, 12));
		serpro.dmed.visao.componentes.AplicarTema.label(lblFiltro);		
		panelProcurar.add(lblFiltro, "2, 1");
		
		btnProcurar = new JButton("");
		btnProcurar.setBounds(new Rectangle(0, 0, 25, 25));
		btnProcurar.setSize(new Dimension(25, 25));
		btnProcurar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnProcurar.setMinimumSize(new Dimension(25, 25));
		btnProcurar.setMaximumSize(new Dimension(25, 25));
		btnProcurar.setPreferredSize(new Dimension(25, 25));
		btnProcurar.setIcon(UtilsFile.getImageIcon("imagens"+File.separator+"botoes"+File.separator+"pesq.gif"));
		Utils.dimensionarBotaoPadrao(btnProcurar, Utils.TipoBotao.PESQUISA);		
		panelProcurar.add(btnProcurar, "4, 2, right, default");
		
		txtFiltro = new JTextField();
		// Not editable by the user; the text is set from outside through getCaminho.
		txtFiltro.setEditable(false);
		panelProcurar.add(txtFiltro, "2, 2");
		
		lblProcuraDeclaracoes = new JLabel("Procurando declarações...");
		lblProcuraDeclaracoes.setVerticalAlignment(SwingConstants.TOP);
		serpro.dmed.visao.componentes.AplicarTema.label(lblProcuraDeclaracoes);	
		lblProcuraDeclaracoes.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		panelProcurar.add(lblProcuraDeclaracoes, "2, 3, fill, default");
		
		JXPanel pnlTitulos;
		pnlTitulos = new JXPanel();
		// Starts hidden, together with pnlCampos below; their 149/34/134/89/261 px columns line up
		// the column titles with the filter fields.
		pnlTitulos.setVisible(false);
		pnlTitulos.setBounds(4, 92, 674, 16);
		
		serpro.dmed.visao.componentes.AplicarTema.painel(pnlTitulos, false);
		add(pnlTitulos, "2, 4, fill, fill");
		pnlTitulos.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("149px"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("34px"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("134px"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("89px"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("261px"),},
			new RowSpec[] {
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		
		JXLabel lblCnpj = new JXLabel();
		lblCnpj.setText("CNPJ");
		pnlTitulos.add(lblCnpj, "1, 1");
		
		JXLabel lblAnocalendrio = new JXLabel();
		lblAnocalendrio.setText("Ano");
		pnlTitulos.add(lblAnocalendrio, "3, 1");		
		
		JXLabel lblDataGravacao = new JXLabel();
		lblDataGravacao.setText("Data de Gravação");
		pnlTitulos.add(lblDataGravacao, "5, 1");		
				
		JXLabel lblTipo = new JXLabel();
		lblTipo.setText("Tipo");
		pnlTitulos.add(lblTipo, "7, 1");		
		
		JXLabel lblNomeEmpresarial = new JXLabel();
		lblNomeEmpresarial.setText("Nome Empresarial");
		pnlTitulos.add(lblNomeEmpresarial, "9, 1");
		
		JXPanel pnlCampos;
		pnlCampos = new JXPanel();
		pnlCampos.setVisible(false);
		pnlCampos.setBounds(4, 108, 674, 19);
		
		serpro.dmed.visao.componentes.AplicarTema.painel(pnlCampos, false);
		add(pnlCampos, "2, 5, fill, fill");
		pnlCampos.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("149px"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("34px"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("134px"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("89px"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("261px"),},
			new RowSpec[] {
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		editCNPJ = new JEditCNPJ();
		// Each filter field re-runs setRowFilter on every key release, so the table narrows as the
		// user types.
		editCNPJ.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				setRowFilter();				
			}
		});
		editCNPJ.setButtonMensagem(null);
		pnlCampos.add(editCNPJ, "1, 1");
		
		
		editAno = new JEditAlfa();
		editAno.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				setRowFilter();				
			}
			
			// Lets a character through only if it is a digit, and only while the field holds fewer
			// than four characters. For example, with "2023" already typed, the length check (4 >
			// 3) consumes any further key.
			@Override
			public void keyTyped(KeyEvent evento) {
				String anoCalendario = ((JTextComponent)editAno.getComponenteEditor()).getText();
				if ((!(evento.getKeyCode() == 8
						|| (evento.getKeyChar()) >= '0' 
						&& (evento.getKeyChar()) <= '9')) || anoCalendario.length() >3) {
					evento.consume();
				}

			}
		});
		

		editAno.setButtonMensagem(null);
		pnlCampos.add(editAno, "3 , 1");
		
		editDataGravacao = new JEditData();
		editDataGravacao.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				setRowFilter();				
			}
		});
		editDataGravacao.setButtonMensagem(null);
		pnlCampos.add(editDataGravacao, "5 , 1");
		
		editTipo = new JEditAlfa();
		editTipo.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				setRowFilter();				
			}
		});
		editTipo.setButtonMensagem(null);
		pnlCampos.add(editTipo, "7, 1");		
		
		editNome = new JEditAlfa();
		editNome.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent key) {
				setRowFilter();				
			}
		});
		editNome.setButtonMensagem(null);
		editNome.setMaxChars(150);
		((JTextField)editNome.getComponenteEditor()).setDocument(new JTextFieldLimit(editNome.getMaxChars()));
		
		pnlCampos.add(editNome, "9, 1");
		chckbxTransmitirUtilizandoCertificao = new JCheckBox("Transmitir utilizando Certificação Digital.");
		// Selected by default; callers can read it or hide it through the accessors at the end of
		// the class.
		chckbxTransmitirUtilizandoCertificao.setSelected(true);	
		
		add(chckbxTransmitirUtilizandoCertificao, "2, 8, default, bottom");		
		
		limparGrid();
	}
	
	/**
	 * Reads all five filter fields and removes masks from CNPJ and date, so typed and stored
	 * values compare digit to digit. It then builds a row filter that ANDs one test per non-blank
	 * field. Model values 1 to 3 must start with the typed text. Values 4 and 5 only need to
	 * contain it, ignoring case.
	 */
	private void setRowFilter() {
		String cnpj = UtilitariosString.retiraMascara(((JTextComponent)editCNPJ.getComponenteEditor()).getText());
		String anoCalendario = ((JTextComponent)editAno.getComponenteEditor()).getText();
		String data = UtilitariosString.retiraMascara(((JTextComponent)editDataGravacao.getComponenteEditor()).getText());
		String tipo = ((JTextComponent)editTipo.getComponenteEditor()).getText();
		final String nome = ((JTextComponent)editNome.getComponenteEditor()).getText();
		RowFilter<Object, Object> filter = new RowFilter<Object, Object>() {
			@Override
			public boolean include(Entry entry) {
			      // Each cell read here is cast to String, so these model columns must hold
			      // strings for the filter to work.
			      String tbCnpj = UtilitariosString.retiraMascara((String)entry.getValue(1));
			      String tbAno = (String)entry.getValue(2);
			      String tbData = UtilitariosString.retiraMascara((String)entry.getValue(3));
			      String tbTipo = (String)entry.getValue(4);
			      String tbNome = (String)entry.getValue(5);
			      
			      Boolean bCnpj = true;
			      Boolean bAno = true;
			      Boolean bData = true;
			      Boolean bTipo = true;
			      Boolean bNome = true;
			      // A blank field leaves its flag true, so it never excludes a row.
			      if(!(cnpj.trim().equals(""))){	    
			    	  // A prefix test: stored "12345678000190" matches typed "1234", but does not
			    	  // match typed "5678".
			    	  if(tbCnpj.indexOf(cnpj.trim())==0) {
			    		  
			    	  }else {
			    		  bCnpj = false;
			    	  }
			      }

			      if(!anoCalendario.trim().equals("")){					      
			    	  if(tbAno.indexOf(anoCalendario.trim())==0) {
			    		  
			    	  }else {
			    		  bAno = false;			    		  
			    	  }
			      } 
			      
			      if(!data.trim().equals("")){					      
			    	  if(tbData.indexOf(data.trim())==0) {
			    		  
			    	  }else {
			    		  bData = false;
			    	  }
			      } 

			      if(!tipo.trim().equals("")){					      
			    	  if(tbTipo.toLowerCase().indexOf(tipo.toLowerCase().trim())>=0) {
			    		  
			    	  }else {
			    		  bTipo = false;
			    	  }
			      }

			      if(!nome.trim().equals("")){	
			    	  if(tbNome.toLowerCase().indexOf(nome.toLowerCase().trim())>=0) {
			    		  
			    	  }else {
			    		  bNome = false;
			    	  }
			      } 			      

		    	  return (bCnpj && bAno && bData && bTipo && bNome);
			}
		};
		
		// Kept so that a filter which would empty the table can be undone below.
		RowFilter<Object, Object> preFilter = (RowFilter<Object, Object>) sorter.getRowFilter();
		
		// When every field is blank, the filter is removed entirely instead of installing a filter
		// that accepts all rows.
		if((cnpj + nome + anoCalendario + data + tipo).trim().equals("")) {
			sorter.setRowFilter(null);
		}else {
			sorter.setRowFilter(filter);
		}
		
		// se o filtro não deixar nenhuma linha, volta ao filtro anterior
		if(table.getRowCount()==0) {
			sorter.setRowFilter(preFilter);
		}else {
			table.changeSelection(0, 0, false, false);
		}
	}
	
	/**
	 * Deletes from the front one row at a time until the model is empty; each removeRow notifies
	 * the table and sorter.
	 */
	public void limparGrid(){
		while (model.getRowCount() > 0) {
			model.removeRow(0);
		}
	}
	
        private void configurarColunas()
        {
                DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
                centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                
                // The checkbox column gets equal min, max and preferred widths, so it cannot be
                // resized.
                table.getColumnModel().getColumn(COLUNA_CHECKBOX).setMaxWidth(TAMANHO_COLUNA_CHECKBOX);
                table.getColumnModel().getColumn(COLUNA_CHECKBOX).setMinWidth(TAMANHO_COLUNA_CHECKBOX);
                table.getColumnModel().getColumn(COLUNA_CHECKBOX).setPreferredWidth(TAMANHO_COLUNA_CHECKBOX);

                // Starts at 1 so the limits above for column 0 are not overwritten.
                for (int i = 1; i < table.getColumnModel().getColumnCount(); i++)
                {
                	table.getColumnModel().getColumn(i).setMinWidth(TAMANHO_MINIMO_COLUNA);
                	table.getColumnModel().getColumn(i).setMaxWidth(TAMANHO_MAXIMO_COLUNA);
                }

                table.getColumnModel().getColumn(COLUNA_CNPJ).setPreferredWidth(105);
                
                table.getColumnModel().getColumn(COLUNA_ANO).setPreferredWidth(100);
                // Setting a renderer on the column overrides the JLabel.class default renderer for
                // Ano, Data and Tipo, and centers these cells.
                table.getColumnModel().getColumn(COLUNA_ANO).setCellRenderer(centerRenderer);
                
                table.getColumnModel().getColumn(COLUNA_DATA_GRAVACAO).setPreferredWidth(110);
                table.getColumnModel().getColumn(COLUNA_DATA_GRAVACAO).setCellRenderer(centerRenderer);
                
                table.getColumnModel().getColumn(COLUNA_NUMERO_RECIBO).setPreferredWidth(100);

                table.getColumnModel().getColumn(COLUNA_TIPO).setPreferredWidth(80);
                table.getColumnModel().getColumn(COLUNA_TIPO).setCellRenderer(centerRenderer);
                
                table.getColumnModel().getColumn(COLUNA_NOME_EMPRESARIAL).setPreferredWidth(291);
  

                TableColumnModelExt columnModel = (TableColumnModelExt) table.getColumnModel();
                // o índice conta só colunas visíveis: a segunda chamada oculta a coluna seguinte (Pasta)
                columnModel.getColumnExt(COLUNA_NOME_ARQUIVO).setVisible(false);
            	columnModel.getColumnExt(COLUNA_NOME_ARQUIVO).setVisible(false);
            	// The header renderer's selecionados callback is routed to recibosSelecionados, so
            	// subclasses receive the count without touching the header.
            	cbHeader = new CheckBoxHeader(4) {
            		 
                    @Override
                    public void selecionados(int cont) {
                        recibosSelecionados(cont);
                    }
                };
            	TableColumn tc = table.getColumnModel().getColumn(COLUNA_CHECKBOX);
            	tc.setHeaderRenderer(cbHeader);               
        }

		/**
		 * Empty hook; overriding it in a subclass is the way to react to the count the header
		 * reports.
		 */
		protected void recibosSelecionados(int cont) {
			
		}
	
	/**
	 * Accepts only arrays with exactly one value per model column (nine, counting the checkbox),
	 * and returns false without changing the model otherwise. Accepted rows are appended at the
	 * end of the model; the sorter decides where they show.
	 */
	public boolean incluirLinha(Object[] objetos){
		if(objetos.length != model.getColumnCount()){
			return false;
		}
		model.addRow(objetos);
        return true;
	}
	
	/**
	 * Empty text clears any filter. Otherwise the text is used as a regular expression over all
	 * columns of each row. An invalid pattern prints a message and leaves the previous filter in
	 * place.
	 */
	private void onFiltro() {
		String text = txtFiltro.getText();
        if (text.length() == 0) {
            sorter.setRowFilter(null);
        } else {
            try {
                sorter.setRowFilter(RowFilter.regexFilter(text));
            } catch (PatternSyntaxException pse) {
                System.err.println("Erro filtrando grid");
            }
        }
	}
	
    /**
     * Exposes the read-only path field so callers can show the chosen folder.
     */
    public JTextField getCaminho() {
            return txtFiltro;
    }

    public JLabel getMensagem() {
            return this.lblProcuraDeclaracoes;
    }

    public JButton getBtnProcurar() {
            return this.btnProcurar;
    }

    /**
     * Counts model rows, not visible rows, so it stays true while a filter hides every row.
     */
    public boolean temRecibosNaTela() {
            return (model.getRowCount() > 0);
    }

    public DefaultTableModel getModel() {
            return model;
    }

    /**
     * Wrapping the text in html lets the label break long messages over lines; any markup in the
     * message is rendered too.
     */
    public void setMensagem(String mensagem) {
            this.lblProcuraDeclaracoes.setText("<html>" + mensagem + "</html>");
    }

    public JCheckBox getChckbxTransmitirUtilizandoCertificao() {
            return this.chckbxTransmitirUtilizandoCertificao;
    }

    public void setVisivelTransmitirUtilizandoCertificao(boolean visivel) {
            chckbxTransmitirUtilizandoCertificao.setVisible(visivel);
    }

    /**
     * The index counts only visible columns, as in configurarColunas, so once columns are hidden
     * the same number can reach a different column.
     */
    public void ocultarColuna(int indice) {
        TableColumnModelExt columnModel = ((TableColumnModelExt) table.getColumnModel());
        columnModel.getColumnExt(indice).setVisible(false);
    }
    
    public JXTable getTable() {
    	return table;
    }
    
    /**
     * Uses the sorter's toggle: the first call on a column sorts it ascending, and a later call on
     * the same column reverses the order.
     */
    public void sortAscending(int indiceColuna) {
    	sorter.toggleSortOrder(indiceColuna);
    	sorter.sort();
    }
    
    /**
     * Returns the inverse of the header's all-selected state.
     */
    public boolean getCheckTodosSelecionados() {
    	return (!(cbHeader.isSelecionadoTodos()));
    }
    
    /**
     * Sets the header checkbox state directly through the CheckBoxHeader.
     */
    public void setSelecionadoTodos(boolean selecionarTodos) {
    	cbHeader.setSelecionadoTodos(selecionarTodos);
    }
	
}
