package alvero.ga.impl.dw;

import alvero.dw.ConfigurationManager;
import alvero.dw.Dimension;
import alvero.dw.View;
import alvero.ga.ConstraintChecker;
import alvero.ga.Domain;
import alvero.ga.FitnessFunction;
import alvero.ga.Population;

import java.util.HashSet;
import java.util.Set;

public class ViewDomain extends Domain<ViewChromosome>
{
    ConfigurationManager cm;
    int max_br = 1000000;

    /**
     * Creaza un domeniu pe baza unui manager de configuratie si a unei populatii de o anumita dimensiune.
     */
    public ViewDomain(ConfigurationManager cm, int populationSize)
    {
        if(populationSize<=0)
            throw new IllegalArgumentException("Population size can not be negative");
        
        this.cm = cm;
        
        Population<ViewChromosome> pop = Population.generateRandom(
            ViewChromosome.class, 
            populationSize, 
            cm.getViews().size(), 
            cm.getViews().getRoot().getDimCount()+1);
        this.setPopulation(pop);
    }
    
    /**
     * Creaza un domeniu noul pe baza unei populatii existente.
     */
    public ViewDomain(Population<ViewChromosome> population)
    {
        super(population);
    }
    
    /**
     * Creaza un domeniu noul pe baza unei populatii existente si a ei o functie obiectiv sli o functie de evaluare.
     */
    public ViewDomain(Population<ViewChromosome> population, FitnessFunction<? super ViewChromosome,? extends Domain<? super ViewChromosome>> function)
    {
        super(population, function);
    }

    /**
     * Creaza un domeniu noul pe baza unei populatii existente si a ei o functie obiectiv, o functie de evaluare si o functie de verificare societala.
     */
    public ViewDomain(Population<ViewChromosome> population, FitnessFunction<? super ViewChromosome, ? extends Domain<? super ViewChromosome>> function,
            ConstraintChecker<ViewChromosome> checker)
    {
        super(population, function, checker); 
    }
    
    /**
     * Creaza un domeniu noul pe baza unei populatii existente si a ei o functie obiectiv, o functie de evaluare, o functie de verificare societala si managerul
     * de configuratie.
     */
    public ViewDomain(Population<ViewChromosome> population, FitnessFunction<? super ViewChromosome, ? extends Domain<? super ViewChromosome>> function,
            ConstraintChecker<ViewChromosome> checker, ConfigurationManager cm)
    {
        super(population, function, checker);
        this.cm = cm; 
    }

    /**
     * @return modulul de configuratie
     */
    public ConfigurationManager getCM()
    {
        return cm;
    }

    /**
     * @param cm the ConfigurationManager to set
     */
    public void setCM(ConfigurationManager cm)
    {
        this.cm = cm;
    }
    
    public Set<Dimension> asSet(int genePos, ViewGene gene)
    {
        Set<Dimension> indices = new HashSet<Dimension>();
        View view = cm.getViews().getView(genePos); 
        int pos=-1;
        for(Boolean b:gene)
        {
            pos++;
            if(pos!=0 && b)
                indices.add(view.getDimension(pos-1));
        }
        return indices;
    }
}
