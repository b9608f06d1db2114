package midevia.overview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Frame that lists the patients from the CSV file. Choosing a row starts MideVia with the file
 * named in that row's first column.
 */
public class PatientTable extends JFrame
{
  /**
   * This is a relative path, so it is resolved against the working directory the program is
   * started from.
   */
  private final static String FILEPATH = "patients/patients.csv";
  private PatientTableModel m_tableModel;
  private JTable m_table;
  protected JButton m_OkButton;
  protected JButton m_CancelButton;
  private static final String FILTERCOL = "#Werte";
  private static final int FILTERVALUE = 100;
  private int m_filterColIndex = -1;

  /**
   * Cells are read-only, so a double click never opens a cell editor and is left to the launch
   * listener.
   */
  class PatientTableModel extends DefaultTableModel
  {
    @Override
    public boolean isCellEditable(int row, int column)
    {
      return false;
    }
  }

  public PatientTable()
  {
    // This must run before the model is set on the table, because loadTable is what creates
    // m_tableModel.
    this.loadTable();

    m_table = new JTable();
    m_table.setModel(m_tableModel);
    m_table.setRowSelectionAllowed(true);
    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // With sorting on, view and model row indices differ, so runMideVia converts the selected
    // index before reading the model.
    m_table.setAutoCreateRowSorter(true);

    m_table.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // The first click of the pair has already selected the row, so the launch uses that row.
        if (e.getClickCount() == 2)
        {
          runMideVia();
        }
      }
    });

    this.setPlatformLookAndFeel();
    
    this.setTitle("Patientenauswahl");
    setLayout(new BorderLayout());
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setPreferredSize(new Dimension(400, 400));
    getContentPane().add(new JScrollPane(m_table), BorderLayout.CENTER);
    add(this.buildButtonBox(), BorderLayout.PAGE_END);
    pack();
    show();
  }

  private Box buildButtonBox()
  {
    Box buttonBox;

    buttonBox = new Box(BoxLayout.X_AXIS);
    m_OkButton = new JButton();
    m_OkButton.setText("Ok");
    m_CancelButton = new JButton("Beenden");
    m_OkButton.setMnemonic(KeyEvent.VK_O);
    m_OkButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        runMideVia();
      }
    });
    m_CancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        System.exit(0);
      }
    });
    buttonBox.setBorder(new EtchedBorder());
    buttonBox.add(Box.createHorizontalGlue());
    buttonBox.add(Box.createVerticalGlue());
    buttonBox.add(Box.createHorizontalStrut(10));
    buttonBox.add(m_OkButton);
    buttonBox.add(Box.createHorizontalStrut(30));
    buttonBox.add(m_CancelButton);
    buttonBox.add(Box.createHorizontalStrut(30));

    return buttonBox;
  }

  public static void main(String[] args)
  {
    new PatientTable();
  }

  /**
   * The first line gives the column names and each later line becomes one row. Fields are split at
   * every comma and all double quotes are removed, so a quoted field that holds a comma becomes
   * two cells. If opening or reading fails, the error is printed and the rows read so far are
   * kept; a missing file leaves the table empty.
   */
  public void loadTable()
  {
    String line;
    boolean isFirstLine = true;
    m_tableModel = new PatientTableModel();
    try (FileReader fileIn = new FileReader(FILEPATH); BufferedReader reader = new BufferedReader(fileIn))
    {

      while ((line = reader.readLine()) != null)
      {
        String[] vals = line.split(",");
        String[] values = new String[vals.length];
        int i = 0;
        for (String s : vals)
        {
          s = s.replaceAll("[\"]", "");
          values[i] = s;
          i++;
        }
        if (isFirstLine)
        {
          // the first line holds the column names
          for (String s : values)
          {
            m_tableModel.addColumn(s);
          }
          this.getFilterColumn(values);

          isFirstLine = false;
          continue;
        }
        // A row is kept only when the "#Werte" column exists and its value parses to at least 100.
        // For example, "120" is kept, while "99", a value that is not numeric and a row too short
        // to hold the column, such as a blank line, are dropped.
        if (m_filterColIndex != -1 && m_filterColIndex < values.length
            && values[m_filterColIndex].matches("\\d{1,9}")
            && Integer.parseInt(values[m_filterColIndex]) >= FILTERVALUE)
        {
          m_tableModel.addRow(values);
        }
      }
    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Records the index of the first column named FILTERCOL. If no column has that name, the index
   * stays -1 and every data row is dropped.
   */
  private void getFilterColumn(String[] vals)
  {
    int i = 0;
    for (String s : vals)
    {
      if (s.equals(FILTERCOL))
      {
        m_filterColIndex = i;
        break;
      }
      i++;
    }
  }

  
  /**
   * Does nothing when no row is selected. For a first column of " p1.csv ", MideVia is started as
   * "java -jar MideVia.jar patients\p1.csv" in the working directory.
   */
  public void runMideVia(){
    int selectedrow = m_table.getSelectedRow();
    if(selectedrow == -1){
      return;
    }
    int index = m_table.convertRowIndexToModel(selectedrow);// the table may be sorted
    String filepath = m_tableModel.getValueAt(index, 0).toString();
    filepath = filepath.trim();
    StringBuilder sB = new StringBuilder();
    sB.append("patients\\");
    sB.append(filepath);
    try {
      new ProcessBuilder("java", "-jar", "MideVia.jar", sB.toString()).inheritIO().start();
    } catch (IOException e) {
      e.printStackTrace();
    }
    
  }
  
  private void startMideVia(){
  }
  
  /* instance methods ------------------------------------------------- */
  private final void setPlatformLookAndFeel()
  {
      try {
          String laf = UIManager.getSystemLookAndFeelClassName();
          UIManager.setLookAndFeel(laf);
      }
      catch (Exception e) { }
  }
  
}
